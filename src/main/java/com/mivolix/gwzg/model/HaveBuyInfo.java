/*
 * Bean for one row of the re-buy list, filled from the history reply by ResponseParser. Its text
 * fields are for display, and id is the value the re-buy request sends. check is local UI state:
 * it starts false, HaveBuyActivity flips it on each tap, and only ticked rows have their ids
 * joined into the request.
 */
package com.mivolix.gwzg.model;

import java.io.Serializable;

/**
 * One item the user bought before, as the re-buy list shows it; check is the row's tick.
 */
public class HaveBuyInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String categoryName;
    private String materialName;
    private String spec;
    private String factoryName;
    private boolean check;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
