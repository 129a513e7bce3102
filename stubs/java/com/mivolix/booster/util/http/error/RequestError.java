/*
 * Stand-in for the maker's utility library (com.mivolix.booster.util), which is not served:
 * a small working replacement holding only the members the app calls.
 */
package com.mivolix.booster.util.http.error;

/** A failed request: statusCode is the HTTP status, or 0 when no answer came (no network). */
public class RequestError {
    public final int statusCode;
    public final String message;

    public RequestError(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }
}
