/*
 * Sets the status bar's look on an Activity's window. setLightStatusBar changes the decor view's
 * system UI flags for drawing content under the bar and for the icon tone. setStatusBarColor
 * paints the bar's background. The two methods do not depend on each other and can be called in
 * either order.
 */
package com.sytarel.anliku.mdlibrary.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * Status bar icon color and background color
 */
public class StatusBarUtil {

    /**
     * @param dark       true: dark icons (light status bar)
     * @param fullScreen true: content extends under the status bar
     */
    public static void setLightStatusBar(Activity activity, boolean dark, boolean fullScreen) {
        View decorView = activity.getWindow().getDecorView();
        // Starts from the current flags so that bits set elsewhere are kept; only the layout bits
        // and the light-status bit are changed.
        int flags = decorView.getSystemUiVisibility();
        if (fullScreen) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            flags &= ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // The light-status-bar flag exists only from API 23, so on older versions the dark
        // argument is ignored and the icons keep their default tone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (dark) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * @param colorRes color resource id
     */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        Window window = activity.getWindow();
        // The color set below is drawn only when translucent status is cleared and the flag that
        // draws system bar backgrounds is added.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }
}
