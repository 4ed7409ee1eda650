package com.sytarel.anliku.utils;

import android.widget.TextView;

/**
 * 列表里通用的控件状态
 */
public class CommonTypeUtils {
    /**
     * 学习心得入口：文字、颜色和能否点击。未购买时传false，入口不可点。
     */
    public static void setCommentText(TextView textView, String text, boolean enabled, int color) {
        textView.setText(text);
        textView.setTextColor(color);
        textView.setEnabled(enabled);
    }
}
