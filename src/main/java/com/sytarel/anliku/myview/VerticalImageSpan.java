/*
 * Draws an ImageSpan's drawable centred on the text line's height instead of resting on its
 * baseline.
 */
package com.sytarel.anliku.myview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 垂直居中显示图片
 * @description 解決在TextView中顯示圖片圖片跟文字默認對齊方式是底對齊。
 */
public class VerticalImageSpan extends ImageSpan {
    public VerticalImageSpan(Drawable drawable) {
        super(drawable);
    }

    public VerticalImageSpan(Bitmap b){
        super(b);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();

        // The text's middle is the midpoint of y+ascent and y+descent; subtracting half the
        // drawable's height centres it. With y=100, ascent=-30, descent=10 and bottom 20: 90-10 =
        // 80.
        int transY = (fm.descent + y + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
        // save and restore keep the translation from shifting later drawing on this canvas.
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
