/*
 * Wrapper for the list field of an orders reply; list stays null until set, so callers check it
 * before use.
 */
package com.mivolix.gwzg.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's orders.
 */
public class OrderData implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<OrderInfo> list;

    public List<OrderInfo> getList() {
        return list;
    }

    public void setList(List<OrderInfo> list) {
        this.list = list;
    }
}
