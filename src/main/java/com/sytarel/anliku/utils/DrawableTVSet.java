/*
 * Draws a small rounded tag bitmap holding TAG_TEXT, sized from the screen density, puts it over
 * the first character of the given text through a CenterImageSpan, and sets the result on the
 * TextView.
 */
package com.sytarel.anliku.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.TextView;

import com.sytarel.anliku.myview.CenterImageSpan;

/**
 * Adds a "试看" (preview) tag before the title
 */
public class DrawableTVSet {
    private static final String TAG_TEXT = "试看";

    /**
     * text must start with spaces: the first becomes the tag image, the rest space it from the title.
     */
    public static void setTextDrawable(Context context, TextView textView, String text) {
        // Sizes scale with density: at density 3 the text is 30 px, the padding 12 px and the
        // height 48 px, so the width is the measured text plus 24 px.
        float density = context.getResources().getDisplayMetrics().density;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(10 * density);
        int padding = (int) (4 * density);
        int width = (int) paint.measureText(TAG_TEXT) + padding * 2;
        int height = (int) (16 * density);

        // Draw the tag as a rounded, filled bitmap
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        paint.setColor(Color.parseColor("#F05A28"));
        canvas.drawRoundRect(new RectF(0, 0, width, height), 2 * density, 2 * density, paint);
        paint.setColor(Color.WHITE);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Baseline y = (height - ascent - descent) / 2 centers the glyphs, since ascent is
        // negative: height 48, ascent -28 and descent 7 give 34.5.
        canvas.drawText(TAG_TEXT, padding, (height - fm.ascent - fm.descent) / 2, paint);

        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        // A drawable's bounds start empty, so they are set to the bitmap's pixel size.
        drawable.setBounds(0, 0, width, height);
        SpannableString spannable = new SpannableString(text);
        // The span covers only index 0, so text must be at least one character long or setSpan
        // throws.
        spannable.setSpan(new CenterImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }
}
