/*
 * Application subclass that publishes itself through a static instance and a static appContext. At
 * startup it builds the shared LocationService, fetches the vibrator service and initializes the
 * Baidu map SDK.
 */
package com.mivolix.gwzg.base;

import android.app.Application;
import android.content.Context;
import android.os.Vibrator;

import com.baidu.location.service.LocationService;
import com.baidu.mapapi.SDKInitializer;

public class MApplication extends Application {
    private static MApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance() returns this object to every component started later.
        instance=this;
        appContext=getApplicationContext();
        /***
         * 初始化定位sdk
         */
        locationService = new LocationService(getApplicationContext());
        vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        SDKInitializer.initialize(getApplicationContext());
    }
    public static MApplication getInstance(){
        return instance;
    }
    /**
     * Null until onCreate has run.
     */
    public static Context appContext=null;

    public LocationService locationService;
    public Vibrator vibrator;
}
