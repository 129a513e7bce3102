/*
 * Stand-in for the maker's utility library (com.mivolix.booster.util), which is not served:
 * a small working replacement holding only the members the app calls.
 */
package com.mivolix.booster.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    /** True when the active network is connected. */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
