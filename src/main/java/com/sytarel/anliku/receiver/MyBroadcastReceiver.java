/*
 * Reacts to error broadcasts that carry an int error_code and an optional msg. Codes 301 and 302
 * open the WeChat login screen, unless it is already on top, and then call LoginUtils.loginLogout.
 * The code -99 shows a fixed update-the-app toast and 102 shows a network-error toast. Codes 101
 * and 401 are ignored, and every other code shows msg when it is not empty.
 */
package com.sytarel.anliku.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.sytarel.anliku.activity.WxLoginActivity;
import com.sytarel.anliku.app.MyApplication;
import com.sytarel.anliku.utils.LoginUtils;
import com.sytarel.anliku.utils.ToastUtils;

import java.util.List;

public class MyBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context mContext, Intent intent) {
        // A broadcast without error_code yields 0, which falls through to the final branch and
        // only shows msg if one is present.
        int error_code = intent.getIntExtra("error_code", 0);
        Log.e("->>", "网络监听=" + error_code);
        String msg = intent.getStringExtra("msg");
        if (error_code == 302 || error_code == 301) {
            // Checking the top activity first stops several failing requests in a row from each
            // stacking another login screen.
            if (!"com.sytarel.anliku.activity.WxLoginActivity".equals(appStrack(mContext))) {
                // The incoming intent itself is retargeted, so its extras, including error_code
                // and msg, travel on to WxLoginActivity.
                intent.setClass(mContext, WxLoginActivity.class);
                // The context is not an activity, so starting an activity from it requires the
                // new-task flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                LoginUtils.loginLogout(msg);
            }
        } else if (error_code == -99) {
            Toast.makeText(MyApplication.getContext(), "您的应用当前版本过低, 为了不影响您的正常使用请到商店更新", Toast.LENGTH_SHORT).show();
        } else if (error_code == 101) {
        } else if (error_code == 102) {
            ToastUtils.showShort("网络异常，请您稍后再试");
        } else if (error_code == 401) {
        } else {
            // TextUtils.isEmpty covers both a null and an empty msg, so no blank toast appears.
            if (!TextUtils.isEmpty(msg)) {
                Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * 获取栈顶Activity
     */
    private String appStrack(Context mContext) {
        String className="";
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // This asks for at most one running task, the front one. The loop therefore leaves
        // className holding that task's top activity name, or "" when the list is empty, and in
        // that case the login check in onReceive passes.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTaskInfos) {
            className = runningTaskInfo.topActivity.getClassName();
        }
        return className;
    }
}
