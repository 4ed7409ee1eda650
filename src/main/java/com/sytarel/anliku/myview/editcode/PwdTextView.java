/*
 * Draws a filled black dot in the centre of a text view to mask a password character. drawPwd
 * turns the dot on and clearPwd turns it off, and each one calls invalidate so onDraw repaints.
 */
package com.sytarel.anliku.myview.editcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class PwdTextView extends androidx.appcompat.widget.AppCompatTextView {

    private boolean hasPwd;
    private float radius;

    public PwdTextView(Context context) {
        this(context, null);
    }

    public PwdTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PwdTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasPwd) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.FILL);
            // The centre uses integer halves of the size, so the dot can sit up to half a pixel
            // off centre on odd sizes.
            canvas.drawCircle(getWidth()/2, getHeight()/2, radius, paint);
        }
    }

    public void clearPwd() {
        hasPwd = false;
        invalidate();
    }

    public void drawPwd(float radius) {
        hasPwd = true;
        // A radius of 0 means the default, a quarter of the width. With a width of 82 this gives
        // 20 because of integer division. Before layout the width is 0, so the dot has no size.
        if(radius == 0f) {
            this.radius = getWidth()/4;
        } else {
            this.radius = radius;
        }
        invalidate();
    }
}
