package com.sytarel.anliku.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * 按宽高比设置控件大小
 */
public class ImageSizeUtils {
    /**
     * 宽度设为width，高度按ratioW:ratioH算：1080宽、16:9得607。
     */
    public static void setHeight(View view, int width, double ratioW, double ratioH) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, 0);
        }
        params.width = width;
        params.height = (int) (width * ratioH / ratioW);
        view.setLayoutParams(params);
    }
}
