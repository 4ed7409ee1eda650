package com.sytarel.anliku.utils;

import android.widget.TextView;

/**
 * Common widget states in lists
 */
public class CommonTypeUtils {
    /**
     * Study notes entry: text, color and clickability. Pass false when not purchased to disable it.
     */
    public static void setCommentText(TextView textView, String text, boolean enabled, int color) {
        textView.setText(text);
        textView.setTextColor(color);
        textView.setEnabled(enabled);
    }
}
