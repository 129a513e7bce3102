/*
 * Writes the login state into the AppPreferences singleton after a successful login and wipes it
 * on logout, with both methods touching the same four values. saveLogin reads the token from
 * result.data, so result and its data must be non-null. clearLogin stores empty strings rather
 * than removing the keys.
 */
package com.mivolix.gwzg.api;

import com.mivolix.gwzg.model.LoginInfo;
import com.mivolix.gwzg.model.ResponseInfo;
import com.mivolix.gwzg.upgrade.AppPreferences;

/**
 * The logged-in session in the preferences: isLogin, authToken, username (the phone) and userid.
 */
public class LoginSession {
    public static void saveLogin(ResponseInfo<LoginInfo> result, String phone, String code, String userId) {
        AppPreferences preferences = AppPreferences.getInstance();
        preferences.putString("authToken", result.data.getAuthToken());
        preferences.putString("username", phone);
        preferences.putString("userid", userId);
        preferences.setLogin(true);
    }

    public static void clearLogin() {
        AppPreferences preferences = AppPreferences.getInstance();
        preferences.setLogin(false);
        preferences.putString("authToken", "");
        preferences.putString("username", "");
        preferences.putString("userid", "");
    }
}
