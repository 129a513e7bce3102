/*
 * Plain stand-in for the Baidu map SDK (a renderer and service that can't be had here): the app
 * only initialises it, and no map is drawn.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
