/*
 * Serializable user model that holds only a string id, with a getter, a setter and a static
 * accessor for the serialization version.
 */
package com.mivolix.gwzg.model;

import java.io.Serializable;

public class User implements Serializable {
    private static final long serialVersionUID = -7891731703214227446L;
    private String id;

    
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    
    public String getId() {
        return id;
    }

    
    public void setId(String id) {
        this.id = id;
    }
}
