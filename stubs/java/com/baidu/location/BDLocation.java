/*
 * Plain stand-in for the Baidu location SDK (a device service that can't be had here): only the
 * members the app calls. See LocationService for where its locations come from.
 */
package com.baidu.location;

public class BDLocation {
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final int locType;
    private final String city;

    public BDLocation(int locType, String city) {
        this.locType = locType;
        this.city = city;
    }

    public int getLocType() {
        return locType;
    }

    public String getCity() {
        return city;
    }
}
