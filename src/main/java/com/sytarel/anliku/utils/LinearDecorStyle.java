package com.sytarel.anliku.utils;

import android.content.Context;

/**
 * Thin divider: a light gray line dividerHeight px high, orientation as in LinearDecor.
 */
public class LinearDecorStyle extends LinearDecor {
    public LinearDecorStyle(Context context, int orientation, int dividerHeight) {
        super(orientation, dividerHeight, "#EEEEEE");
    }
}
