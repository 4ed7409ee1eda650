// Stand-in for com.liaoinstan.springview.utils.DensityUtil (SpringView library by liaoinstan; not served by any registry).
package com.liaoinstan.springview.utils;

import android.content.Context;

public class DensityUtil {

    /**
     * dp to px, rounded
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
