/*
 * Plain stand-in for the Baidu location service (a device service that can't be had here).
 * start() reports one location to the listeners on the main thread: its city is the setting
 * "location.city" (a system property); with no city set, the location is a TypeServerError.
 */
package com.baidu.location.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

public class LocationService {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LocationService(Context context) {
    }

    public boolean registerListener(BDLocationListener listener) {
        return listener != null && !listeners.contains(listener) && listeners.add(listener);
    }

    public void unregisterListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean setLocationOption(LocationClientOption option) {
        return option != null;
    }

    public LocationClientOption getDefaultLocationClientOption() {
        return new LocationClientOption();
    }

    public void start() {
        String city = System.getProperty("location.city");
        final BDLocation location = city == null || city.isEmpty()
                ? new BDLocation(BDLocation.TypeServerError, null)
                : new BDLocation(BDLocation.TypeNetWorkLocation, city);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }
}
