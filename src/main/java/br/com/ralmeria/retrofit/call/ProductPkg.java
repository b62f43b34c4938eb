/*
 * A Serializable stock line that names a company, a branch code and a product, with required and
 * available quantities, and is sent to and returned by the stock endpoints.
 */
package br.com.ralmeria.retrofit.call;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * Jackson skips null String fields when serializing; the double quantities are primitives that
 * default to 0.0, so they are always written.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ProductPkg implements Serializable {

    private String company;
    /**
     * Jackson derives the property name cod_filial from the accessor pair, so it appears under
     * that name in the JSON.
     */
    private String cod_filial;

    private String product;
    private double qtyRequired;
    private double qtyAvailable;

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCod_filial() {
        return cod_filial;
    }

    public void setCod_filial(String cod_filial) {
        this.cod_filial = cod_filial;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public double getQtyRequired() {
        return qtyRequired;
    }

    public void setQtyRequired(double qtyRequired) {
        this.qtyRequired = qtyRequired;
    }

    public double getQtyAvailable() {
        return qtyAvailable;
    }

    public void setQtyAvailable(double qtyAvailable) {
        this.qtyAvailable = qtyAvailable;
    }

    @Override
    public String toString() {
        return "ProductPkg{" +
                "company='" + company + '\'' +
                ", cod_filial='" + cod_filial + '\'' +
                ", product='" + product + '\'' +
                ", qtyRequired=" + qtyRequired +
                ", qtyAvailable=" + qtyAvailable +
                '}';
    }
}
