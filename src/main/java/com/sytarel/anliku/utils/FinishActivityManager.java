/*
 * Keeps one lazily created instance with a list of live activities: screens add and remove
 * themselves, and finishAllActivity finishes every one not already finishing, then empties the
 * list.
 */
package com.sytarel.anliku.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Open screens (registered by BaseActivity), to close them all at once
 */
public class FinishActivityManager {
    private static FinishActivityManager manager;
    private final List<Activity> activityList = new ArrayList<>();

    private FinishActivityManager() {
    }

    public static FinishActivityManager getManager() {
        if (manager == null) {
            synchronized (FinishActivityManager.class) {
                if (manager == null) {
                    manager = new FinishActivityManager();
                }
            }
        }
        return manager;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * Removing an activity that is not listed does nothing; if it was added twice, only the first
     * entry goes.
     */
    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    //Close all screens
    public void finishAllActivity() {
        // Iterating a copy means a removeActivity call made during the loop cannot change the list
        // being walked and make the iterator throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activityList)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
