/*
 * Measures an image view so its height follows the height spec and its width keeps the drawable's
 * aspect ratio. Whenever a drawable is set the width spec is ignored; with no drawable, normal
 * ImageView measuring applies.
 */
package com.sytarel.anliku.myview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 相同比例缩放
 */
public class ProportionalImageView extends ImageView {

    public ProportionalImageView(Context context) {
        super(context);
    }

    public ProportionalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProportionalImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();

        if (d != null) {
            int hightSize = View.MeasureSpec.getSize(heightMeasureSpec);

            // Multiplying before dividing keeps integer precision: a 200x100 drawable with height
            // 50 gives 200*50/100 = 100 wide.
            int width = d.getIntrinsicWidth() * hightSize / d.getIntrinsicHeight();

            setMeasuredDimension(width, hightSize);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
