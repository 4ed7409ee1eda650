package com.sytarel.anliku.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录流程的页面，登录成功后一起关闭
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

    public void pushActivity(Activity activity) {
        activityList.add(activity);
    }

    //关闭登录流程的所有页面
    public void popAllActivity() {
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
