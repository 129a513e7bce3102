/*
 * Serializable response envelope with a typed payload. OrderFragment treats status 0 as success.
 */
package com.mivolix.gwzg.model;

import java.io.Serializable;

public class ResponseInfo<T> implements Serializable {

    private static final long serialVersionUID = 2000340873581629382L;

    public int status;
    public String message;
    public String code;
    public int statusCode;
    public T data;

}
