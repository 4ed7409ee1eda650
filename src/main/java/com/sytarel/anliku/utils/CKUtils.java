package com.sytarel.anliku.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.sytarel.anliku.R;

/**
 * 下载选择列表的勾选状态
 */
public class CKUtils {
    /**
     * 勾选图标：选中/未选中
     */
    public static void setCK(boolean isCheck, ImageView imageView) {
        imageView.setImageResource(isCheck ? R.drawable.icon_ck_select : R.drawable.icon_ck_normal);
    }

    /**
     * 选中的行用浅色底标出，未选中的行恢复白底。
     */
    public static void setCK(boolean isCheck, View view, Context context) {
        view.setBackgroundColor(ContextCompat.getColor(context, isCheck ? R.color.ck_select_bg : R.color.white));
    }
}
