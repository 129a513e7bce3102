/*
 * Bean for one goods line of an order. All fields are strings as received, dealPrice and weight
 * included.
 */
package com.mivolix.gwzg.model;

import java.io.Serializable;

/**
 * One goods line of an order.
 */
public class OrderItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String nsortName;
    private String material;
    private String spec;
    private String factory;
    /**
     * Weight is kept as text; nothing in this class sums it into OrderInfo.totalWeight.
     */
    private String weight;
    /**
     * This is the text price of this line. The order's totalAmount is stored separately and is not
     * computed from these lines here.
     */
    private String dealPrice;

    public String getNsortName() {
        return nsortName;
    }

    public void setNsortName(String nsortName) {
        this.nsortName = nsortName;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getFactory() {
        return factory;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getDealPrice() {
        return dealPrice;
    }

    public void setDealPrice(String dealPrice) {
        this.dealPrice = dealPrice;
    }
}
