/*
 * Serializable pair of an integer _id and a JSON string, with plain accessors. The static getter
 * returns the fixed serialization version constant.
 */
package com.mivolix.gwzg.model;

import java.io.Serializable;

public class MessageJsonInfo implements Serializable {
    private static final long serialVersionUID = -7251092048061380299L;
    private int _id;
    private String json;
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
    public int get_id() {
        return _id;
    }
    public void set_id(int _id) {
        this._id = _id;
    }
    public String getJson() {
        return json;
    }
    public void setJson(String json) {
        this.json = json;
    }

}
