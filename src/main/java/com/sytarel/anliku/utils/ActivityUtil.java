/*
 * Collects activities pushed during a flow in a list held by one lazily created instance, so that
 * popAllActivity can finish each one not already finishing and then empty the list; a screen is
 * closed only if it was pushed before the pop.
 */
package com.sytarel.anliku.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Login flow screens, closed together after a successful login
 */
public class ActivityUtil {
    private static ActivityUtil instance;
    private final List<Activity> activityList = new ArrayList<>();

    private ActivityUtil() {
    }

    public static ActivityUtil getInstance() {
        if (instance == null) {
            synchronized (ActivityUtil.class) {
                if (instance == null) {
                    instance = new ActivityUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Duplicates are not checked, so pushing the same activity twice keeps two entries; no method
     * here removes an entry before popAllActivity.
     */
    public void pushActivity(Activity activity) {
        activityList.add(activity);
    }

    //Close all login flow screens
    public void popAllActivity() {
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clearing drops the references, so finished activities are not kept by the list after the
        // pop.
        activityList.clear();
    }
}
