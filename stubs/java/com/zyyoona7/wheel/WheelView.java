// Stand-in for com.zyyoona7.wheel.WheelView (WheelView library by zyyoona7; not served by any registry).
// A plain vertical wheel: shows each item's toString(), five rows at a time, the middle row is the selected one.
// A drag or fling scrolls it and it settles on the nearest row; a tap on a row scrolls that row to the middle.
package com.zyyoona7.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public class WheelView<T> extends View {

    private static final int VISIBLE_ITEMS = 5;

    private List<T> mData = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    /** Scroll position in px: item i is in the middle at i * itemHeight. */
    private int scrollOffsetY;
    private float downY;
    private float lastY;
    private boolean dragging;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attrs reach only View, unlike the library's WheelView, which reads its wheel attributes
     * (such as text size and visible items) from them; this stub always uses 40dp rows, 16sp text
     * and five visible rows.
     */
    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#E5E5E5"));
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        scroller = new Scroller(context);
    }

    public void setData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        scroller.forceFinished(true);
        scrollOffsetY = 0;
        invalidate();
    }

    public T getSelectedItemData() {
        int position = getSelectedItemPosition();
        return position < 0 ? null : mData.get(position);
    }

    public int getSelectedItemPosition() {
        if (mData.isEmpty()) return -1;
        // while settling, the row it settles on
        int offset = scroller.isFinished() ? scrollOffsetY : scroller.getFinalY();
        return clampPosition(Math.round(offset / (float) itemHeight));
    }

    private int clampPosition(int position) {
        return Math.max(0, Math.min(position, mData.size() - 1));
    }

    private int maxOffset() {
        return Math.max(0, (mData.size() - 1) * itemHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        canvas.drawLine(getPaddingLeft(), centerY - itemHeight / 2f, getWidth() - getPaddingRight(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(getPaddingLeft(), centerY + itemHeight / 2f, getWidth() - getPaddingRight(), centerY + itemHeight / 2f, linePaint);
        if (mData.isEmpty()) return;
        int selected = clampPosition(Math.round(scrollOffsetY / (float) itemHeight));
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        int first = clampPosition((scrollOffsetY - getHeight() / 2) / itemHeight - 1);
        int last = clampPosition((scrollOffsetY + getHeight() / 2) / itemHeight + 1);
        for (int i = first; i <= last; i++) {
            float y = centerY + i * itemHeight - scrollOffsetY;
            T item = mData.get(i);
            textPaint.setColor(i == selected ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            canvas.drawText(item == null ? "" : item.toString(), centerX, y + baselineShift, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mData.isEmpty()) return super.onTouchEvent(event);
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                downY = lastY = event.getY();
                dragging = false;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    scrollOffsetY = Math.max(0, Math.min(maxOffset(), scrollOffsetY - (int) (event.getY() - lastY)));
                    invalidate();
                }
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocityY = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > minFlingVelocity) {
                        scroller.fling(0, scrollOffsetY, 0, -velocityY, 0, 0, 0, maxOffset());
                        // end exactly on a row
                        scroller.setFinalY(clampPosition(Math.round(scroller.getFinalY() / (float) itemHeight)) * itemHeight);
                        invalidate();
                    } else {
                        smoothScrollToPosition(Math.round(scrollOffsetY / (float) itemHeight));
                    }
                } else {
                    // tap: the tapped row moves to the middle
                    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    int rows = Math.round((event.getY() - centerY) / itemHeight);
                    smoothScrollToPosition(Math.round(scrollOffsetY / (float) itemHeight) + rows);
                    performClick();
                }
                recycleVelocityTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                smoothScrollToPosition(Math.round(scrollOffsetY / (float) itemHeight));
                recycleVelocityTracker();
                return true;
        }
        return true;
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void smoothScrollToPosition(int position) {
        int target = clampPosition(position) * itemHeight;
        scroller.forceFinished(true);
        scroller.startScroll(0, scrollOffsetY, 0, target - scrollOffsetY, 250);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollOffsetY = scroller.getCurrY();
            invalidate();
        }
    }
}
