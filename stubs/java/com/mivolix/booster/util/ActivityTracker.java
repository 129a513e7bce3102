/*
 * Stand-in for the maker's utility library (com.mivolix.booster.util), which is not served:
 * a small working replacement holding only the members the app calls.
 */
package com.mivolix.booster.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Keeps the live activities, in the order they were created. */
public class ActivityTracker {
    private static ActivityTracker instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** The newest live activity of that class, or null. */
    public Activity findActivity(Class<?> cls) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass() == cls) {
                return activities.get(i);
            }
        }
        return null;
    }
}
