/*
 * Plain bean for one market price row. Every field, price included, is a string, so values are
 * shown as received and any arithmetic needs parsing first.
 */
package com.mivolix.gwzg.model;

import java.io.Serializable;

/**
 * One row of the daily market prices.
 */
public class MarketInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * These are the same goods-description fields HaveBuyInfo carries; city and price are the
     * extra ones here.
     */
    private String categoryName;
    private String materialName;
    private String spec;
    private String factoryName;
    private String cityName;
    /**
     * The price is kept as text, and a missing or non-numeric price is not rejected here.
     */
    private String price;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
