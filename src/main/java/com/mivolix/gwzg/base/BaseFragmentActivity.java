/*
 * Base for support-library activities: it holds the application singleton and adds the activity to
 * ActivityTracker in onCreate, then removes it in onDestroy.
 */
package com.mivolix.gwzg.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.mivolix.booster.util.ActivityTracker;

public class BaseFragmentActivity extends FragmentActivity {
    protected MApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the static instance set in MApplication.onCreate, which Android runs before any
        // activity is created.
        app = MApplication.getInstance();
        ActivityTracker.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.getInstance().removeActivity(this);
    }
}
