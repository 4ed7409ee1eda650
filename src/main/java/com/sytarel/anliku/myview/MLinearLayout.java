/*
 * LinearLayout that records its own visibility and reports each change to an optional listener.
 * Each constructor captures the starting visibility, including any value set in the layout XML,
 * and onVisibilityChanged then keeps the record current. isVisibility answers from that record, so
 * it reflects only this view's own setting and not whether any ancestor is hidden.
 */
package com.sytarel.anliku.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class MLinearLayout extends LinearLayout {

    private int mVisibility;

    public MLinearLayout(Context context) {
        super(context);
        mVisibility = getVisibility();

    }

    public MLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVisibility = getVisibility();
    }

    public MLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mVisibility = getVisibility();
    }

    private IOnViewVisibilityChangeListener mIOnViewVisibilityChangeListener;

    public void setIOnViewVisibilityChangeListener(IOnViewVisibilityChangeListener mIOnViewVisibilityChangeListener) {
        this.mIOnViewVisibilityChangeListener = mIOnViewVisibilityChangeListener;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The callback also fires when an ancestor's visibility changes, so those calls are
        // ignored and only this view's own changes are recorded.
        if (changedView != this) {
            return;
        }
        mVisibility = visibility;
        // With no listener set, the change is still recorded.
        if (mIOnViewVisibilityChangeListener != null) {
            mIOnViewVisibilityChangeListener.onViewVisibilityChange(visibility);
        }
    }

    public boolean isVisibility() {
        // INVISIBLE and GONE both give false.
        return mVisibility == VISIBLE;
    }

    public interface IOnViewVisibilityChangeListener {
        void onViewVisibilityChange(int visibility);
    }
}
