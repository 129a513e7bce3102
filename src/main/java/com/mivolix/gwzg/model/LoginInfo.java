/*
 * Bean for the data part of a login reply; LoginSession.saveLogin reads only authToken from it
 * into the preferences.
 */
package com.mivolix.gwzg.model;

import java.io.Serializable;

/**
 * The data of a successful login reply: the session token and the user.
 */
public class LoginInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String authToken;
    private User user;

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
