/*
 * Builds styled text by appending two strings to a SpannableStringBuilder and giving each its own
 * span for absolute pixel size and one for color.
 */
package com.sytarel.anliku.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Rich text helpers
 */
public class HtmlUtils {
    /**
     * Joins two texts, each with its own size (sp) and color (like "#FF999999").
     */
    public static CharSequence getSpanText(Context context, String first, String last, int firstSp, int lastSp,
                                           String firstColor, String lastColor) {
        // scaledDensity turns sp into px including the user's font scale; 14 sp at 3.0 gives
        // (int)(42 + 0.5) = 42 px, and the +0.5 rounds instead of truncating.
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(first);
        builder.setSpan(new AbsoluteSizeSpan((int) (firstSp * scaledDensity + 0.5f)), 0, first.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // one without the leading #.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor(firstColor)), 0, first.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // start is the end of first, so the later spans cover only last: with first "ab" and last
        // "c" they cover index 2 to 3.
        int start = builder.length();
        builder.append(last);
        builder.setSpan(new AbsoluteSizeSpan((int) (lastSp * scaledDensity + 0.5f)), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor(lastColor)), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
