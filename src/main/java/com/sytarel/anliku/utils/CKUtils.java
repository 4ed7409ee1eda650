package com.sytarel.anliku.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.sytarel.anliku.R;

/**
 * Check state in the download selection list
 */
public class CKUtils {
    /**
     * Check icon: checked/unchecked
     */
    public static void setCK(boolean isCheck, ImageView imageView) {
        imageView.setImageResource(isCheck ? R.drawable.icon_ck_select : R.drawable.icon_ck_normal);
    }

    /**
     * Checked rows get a light background, unchecked rows go back to white.
     */
    public static void setCK(boolean isCheck, View view, Context context) {
        view.setBackgroundColor(ContextCompat.getColor(context, isCheck ? R.color.ck_select_bg : R.color.white));
    }
}
