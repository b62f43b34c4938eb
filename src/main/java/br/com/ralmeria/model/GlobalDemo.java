/*
 * A Serializable value object that carries a product, a contact name and email, a device model and
 * a device id. Gson maps each field to its JSON key, and toString renders the same keys as text.
 */
package br.com.ralmeria.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GlobalDemo implements Serializable {

    /**
     * Gson uses this annotation for the key product, so renaming the Java field or its accessors
     * leaves the JSON format unchanged.
     */
    @SerializedName("product")
    private String mProdutc;

    @SerializedName("name")
    private String mName;

    @SerializedName("email")
    private String mEmail;

    @SerializedName("model")
    private String mModelPDA;

    @SerializedName("idpda")
    private String mIdPDA;

    public GlobalDemo() {

    }

    public GlobalDemo(String product, String name, String email, String modelPDA, String idPDA) {
        this.mProdutc = product;
        this.mName = name;
        this.mEmail = email;
        this.mModelPDA = modelPDA;
        this.mIdPDA = idPDA;
    }

    public String getProdutc() {
        return mProdutc;
    }

    public void setProdutc(String mProdutc) {
        this.mProdutc = mProdutc;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    public String getModelPDA() {
        return mModelPDA;
    }

    public void setModelPDA(String mModelPDA) {
        this.mModelPDA = mModelPDA;
    }

    public String getIdPDA() {
        return mIdPDA;
    }

    public void setIdPDA(String mIdPDA) {
        this.mIdPDA = mIdPDA;
    }

    @Override
    public String toString() {
        // Builds key=value pairs separated by semicolons, with no trailing separator and the same
        // keys as the JSON names; a null field prints as the text null, for example
        // product=null;name=Ana;…
        return "product=" + getProdutc() + ";"
                + "name=" + getName() + ";"
                + "email=" + getEmail() + ";"
                + "model=" + getModelPDA() + ";"
                + "idpda=" + getIdPDA();
    }
}
