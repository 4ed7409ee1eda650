/*
 * Dot page indicator. init sets the dot count, onMeasure sizes the view to fit the dots, and play
 * animates a float position that onDraw uses to place the blue dot over the row of gray dots.
 * Because that position is fractional during the animation, the blue dot is drawn between two
 * slots while it moves.
 */
package com.sytarel.anliku.myview.indicator;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page indicator: count gray dots, the selected one blue; it slides to the new position on page change.
 */
public class WelcomeIndicator extends View {
    private int count;
    /**
     * Fractional index of the blue dot; whole numbers land exactly on a gray dot.
     */
    private float selectedPosition;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int radius;
    private final int gap;
    private ValueAnimator animator;

    public WelcomeIndicator(Context context) {
        this(context, null);
    }

    public WelcomeIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WelcomeIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // Radius of 3dp and gap of 8dp, rounded to pixels once at construction.
        radius = (int) (3 * density + 0.5f);
        gap = (int) (8 * density + 0.5f);
    }

    /**
     * Sets the dot count and selects dot 0.
     */
    public void init(int count) {
        this.count = count;
        selectedPosition = 0;
        // The count changes the width the view needs, so a remeasure is requested as well as a
        // redraw.
        requestLayout();
        invalidate();
    }

    /**
     * Slides the selected dot from fromPosition to toPosition.
     */
    public void play(int fromPosition, int toPosition) {
        if (animator != null) {
            // Cancelling the running animation stops two animators from writing selectedPosition
            // at the same time.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(fromPosition, toPosition);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                selectedPosition = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 3 dots, radius 6px and gap 16px give 3*12 + 2*16 = 68px, plus padding.
        int width = count == 0 ? 0 : count * radius * 2 + (count - 1) * gap;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(radius * 2 + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count == 0) {
            return;
        }
        // Center the dots in the view
        float startX = (getWidth() - (count * radius * 2 + (count - 1) * gap)) / 2f + radius;
        float cy = getHeight() / 2f;
        paint.setColor(Color.parseColor("#DDDDDD"));
        for (int i = 0; i < count; i++) {
            // The center of dot i is i steps of one diameter plus one gap from the first center.
            canvas.drawCircle(startX + i * (radius * 2 + gap), cy, radius, paint);
        }
        paint.setColor(Color.parseColor("#88D0F3"));
        // Drawn last so it covers the gray dot underneath.
        canvas.drawCircle(startX + selectedPosition * (radius * 2 + gap), cy, radius, paint);
    }
}
