package com.sytarel.anliku.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes views by aspect ratio
 */
public class ImageSizeUtils {
    /**
     * Sets width to width and height by ratioW:ratioH: 1080 wide at 16:9 gives 607.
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
