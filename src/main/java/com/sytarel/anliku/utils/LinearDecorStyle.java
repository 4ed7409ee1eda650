package com.sytarel.anliku.utils;

import android.content.Context;

/**
 * 细分割线：dividerHeight像素高的浅灰线，方向同LinearDecor。
 */
public class LinearDecorStyle extends LinearDecor {
    public LinearDecorStyle(Context context, int orientation, int dividerHeight) {
        super(orientation, dividerHeight, "#EEEEEE");
    }
}
