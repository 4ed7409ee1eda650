/*
 * Shows toasts through the application context and keeps only the latest one. Every show method
 * cancels the held toast before creating and showing a new one, so rapid calls replace the message
 * rather than queue behind it.
 */
package com.sytarel.anliku.utils;

import android.widget.Toast;

import com.sytarel.anliku.app.MyApplication;

public class ToastUtils {

    /**
     * The last shown toast, or null after a cancel; this static state is shared by all show
     * methods and is not synchronized.
     */
    private static Toast mToast;

    private ToastUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Cancels and clears the current toast.
     */
    private static void cancelCurrent() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }

    public static void showShort(CharSequence text) {

        // Cancelling first makes the previous message disappear immediately.
        cancelCurrent();

        mToast = Toast.makeText(MyApplication.getContext(), text, Toast.LENGTH_SHORT);

        mToast.show();
    }

    /**
     * The int overloads treat the value as a string resource ID, not a number to print.
     */
    public static void showShort(int text) {

        cancelCurrent();

        mToast = Toast.makeText(MyApplication.getContext(), text, Toast.LENGTH_SHORT);
        mToast.show();
    }

    public static void showLong(CharSequence text) {

        cancelCurrent();

        mToast = Toast.makeText(MyApplication.getContext(), text, Toast.LENGTH_LONG);
        mToast.show();
    }

    public static void showLong(int text) {

        cancelCurrent();

        mToast = Toast.makeText(MyApplication.getContext(), text, Toast.LENGTH_LONG);
        mToast.show();
    }

    /**
     * duration is passed straight to Toast, which expects Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static void show(CharSequence text, int duration) {

        cancelCurrent();

        mToast = Toast.makeText(MyApplication.getContext(), text, duration);
        mToast.show();
    }

    public static void show(int text, int duration) {
        cancelCurrent();
        mToast = Toast.makeText(MyApplication.getContext(), text, duration);
        mToast.show();
    }

}
