/*
 * Holds a single device identifier, which Gson reads and writes under the JSON key idpda; the
 * no-argument constructor leaves it null until it is set.
 */
package br.com.ralmeria.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GlobalDNSRequest implements Serializable {

    @SerializedName("idpda")
    private String mIdPDA;

    public GlobalDNSRequest() {

    }

    public GlobalDNSRequest(String idPDA) {
        this.mIdPDA = idPDA;
    }

    public String getIdPDA() {
        return mIdPDA;
    }

    public void setIdPDA(String mIdPDA) {
        this.mIdPDA = mIdPDA;
    }

}
