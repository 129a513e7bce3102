/*
 * Base for plain activities: on create it keeps the application object and registers the activity
 * with ActivityTracker, and on destroy it removes it again.
 */
package com.mivolix.gwzg.base;

import android.app.Activity;
import android.os.Bundle;

import com.mivolix.booster.util.ActivityTracker;

public class BaseActivity extends Activity {
    protected MApplication app;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast only works when the manifest names MApplication as the application class;
        // otherwise it throws ClassCastException.
        app=(MApplication) getApplication();
        ActivityTracker.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.getInstance().removeActivity(this);
    }
}
