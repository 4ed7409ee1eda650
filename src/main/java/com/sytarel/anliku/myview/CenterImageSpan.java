/*
 * Draws an ImageSpan's drawable centred on the midpoint between the text's ascent and descent
 * instead of resting on the baseline, so an icon lines up with the middle of the text beside it.
 */
package com.sytarel.anliku.myview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenterImageSpan extends ImageSpan {

    public CenterImageSpan(Drawable drawable) {
        super(drawable);
    }

    public CenterImageSpan(Bitmap bitmap) {
        super(bitmap);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // center the drawable vertically on the text line
        int transY =(y + fm.descent + y + fm.ascent) / 2 - drawable.getBounds().bottom/2;
        // Saving and restoring undoes the translate, so later drawing on the same canvas is not
        // shifted.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
