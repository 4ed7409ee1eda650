/*
 * Shows, hides and queries the soft keyboard for a given view through InputMethodManager.
 */
package com.sytarel.anliku.mdlibrary.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @ClassName: UtilsHelper.java
 * @Description: 软键盘辅助方法
 */
public class UtilsHelper {

    /**
     * 显示软键盘
     */
    public static void showSoftInput(final Context context, final View view) {
        // The request runs after 300 ms on the Timer's background thread. Cancelling the timer
        // inside the task lets that thread end after this single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, 16);
            }
        }, 300);
    }

    /**
     * 隐藏软键盘
     */
    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so the view must be attached to a window for the keyboard
        // to be hidden.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 判断当前软键盘是否显示
     * @return
     */
    public static boolean isShowSoftInput(Context mContext, View view) {
        boolean isOpen = false;
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Reports InputMethodManager.isActive(view), that is, whether this view is the input
        // method's active target.
        if (imm.isActive(view)) {
            isOpen = true;
        }
        return isOpen;
    }
}
