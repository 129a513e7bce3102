/*
 * Bean for one goods line inside a MessageInfo. All values are strings as received and nothing is
 * checked here. It has no toString of its own, so MessageInfo.toString shows each line by class
 * name and hash code.
 */
package com.mivolix.gwzg.model;

import java.io.Serializable;

/**
 * One goods line of a message.
 */
public class RequirementItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String categoryName;
    private String materialName;
    private String factoryName;
    /**
     * The spec is split into three parts, unlike the single spec of HaveBuyInfo and MarketInfo,
     * and each part is null until set.
     */
    private String spec1;
    private String spec2;
    private String spec3;
    /**
     * weight and price are text, so any sum needs parsing first.
     */
    private String weight;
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

    public String getFactoryName() {
        return factoryName;
    }

    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }

    public String getSpec1() {
        return spec1;
    }

    public void setSpec1(String spec1) {
        this.spec1 = spec1;
    }

    public String getSpec2() {
        return spec2;
    }

    public void setSpec2(String spec2) {
        this.spec2 = spec2;
    }

    public String getSpec3() {
        return spec3;
    }

    public void setSpec3(String spec3) {
        this.spec3 = spec3;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
