/*
 * Bean for one order, with its goods lines held as OrderItem objects. Totals and status are
 * strings as received, so they are shown as given and must be parsed before any arithmetic.
 */
package com.mivolix.gwzg.model;

import java.io.Serializable;
import java.util.List;

/**
 * One order; Serializable so it can go whole into Intent extras.
 */
public class OrderInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String time;
    /**
     * This is text, and the class fixes no unit for it.
     */
    private String totalWeight;
    private String totalAmount;
    private String statusName;
    private String transArea;
    /**
     * This is null until set; the lines keep the order of the list they were given in.
     */
    private List<OrderItem> items;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTotalWeight() {
        return totalWeight;
    }

    public void setTotalWeight(String totalWeight) {
        this.totalWeight = totalWeight;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getTransArea() {
        return transArea;
    }

    public void setTransArea(String transArea) {
        this.transArea = transArea;
    }

    public List<OrderItem> getItems() {
        return items;
    }

    public void setItems(List<OrderItem> items) {
        this.items = items;
    }
}
