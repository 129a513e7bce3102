/*
 * Stand-in for the maker's utility library (com.mivolix.booster.util), which is not served:
 * a small working replacement holding only the members the app calls.
 */
package com.mivolix.booster.util.http.callback;

import com.mivolix.booster.util.http.error.RequestError;

import java.util.Map;

/** Answers of one request, all on the main thread: onStart, then onSuccess or onFailure, then onFinish. */
public abstract class ResponseCallback {
    public void onStart() {
    }

    public abstract void onSuccess(String responseStr, int statusCode, Map<String, String> headers);

    public abstract void onFailure(RequestError error);

    public void onFinish() {
    }
}
