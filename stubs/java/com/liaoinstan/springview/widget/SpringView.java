// Stand-in for com.liaoinstan.springview.widget.SpringView (SpringView library by liaoinstan; not served by any registry).
// A FrameLayout holding one content child, with a header above it and a footer below it. When the content
// can't scroll further, a drag pulls the content (and, in FOLLOW, the header/footer) along; released past the
// header's/footer's limit it calls onRefresh/onLoadmore and stays open until onFinishFreshAndLoad.
package com.liaoinstan.springview.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SpringView extends FrameLayout {

    public enum Type {OVERLAP, FOLLOW}

    public enum Give {BOTH, TOP, BOTTOM, NONE}

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    /**
     * A header or footer.
     */
    public interface DragHander {
        /** Called on every setHeader/setFooter; returns a new view. */
        View getView(LayoutInflater inflater, ViewGroup viewGroup);

        /** The pull distance that triggers (by default the view's own height); 0 means this one never triggers. */
        default int getDragLimitHeight(View rootView) {
            return rootView.getMeasuredHeight();
        }

        /** The drag crossed the limit: upORdown false = now past it (release triggers), true = back inside it. */
        default void onLimitDes(View rootView, boolean upORdown) {
        }

        /** Refresh/load started. */
        default void onStartAnim() {
        }

        /** Refresh/load finished. */
        default void onFinishAnim() {
        }
    }

    private static final float DAMPING = 0.5f;
    private static final int ANIM_DURATION = 200;

    private static final int STATE_IDLE = 0;
    private static final int STATE_DRAG_DOWN = 1;
    private static final int STATE_DRAG_UP = 2;
    private static final int STATE_REFRESHING = 3;
    private static final int STATE_LOADING = 4;

    private Type type = Type.FOLLOW;
    private Give give = Give.BOTH;
    private OnFreshListener listener;
    private DragHander header;
    private DragHander footer;
    private View headerView;
    private View footerView;
    private View contentView;

    private final int touchSlop;
    private int state = STATE_IDLE;
    private float downY;
    private float dragStartY;
    private float offset;
    private boolean pastLimit;
    private ValueAnimator animator;

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpringView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    public void setType(Type type) {
        this.type = type;
        requestLayout();
        applyOffset();
    }

    public void setGive(Give give) {
        this.give = give;
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public void setHeader(DragHander header) {
        if (header == this.header && headerView != null) return;
        if (headerView != null) removeView(headerView);
        this.header = header;
        headerView = header == null ? null : addHanderView(header);
    }

    public void setFooter(DragHander footer) {
        if (footer == this.footer && footerView != null) return;
        if (footerView != null) removeView(footerView);
        this.footer = footer;
        footerView = footer == null ? null : addHanderView(footer);
    }

    private View addHanderView(DragHander hander) {
        findContent();
        View view = hander.getView(LayoutInflater.from(getContext()), this);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        // index 0: behind the content (OVERLAP shows it under the moving content)
        addView(view, 0, lp);
        applyOffset();
        return view;
    }

    private View findContent() {
        if (contentView == null || contentView.getParent() != this) {
            contentView = null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != headerView && child != footerView) {
                    contentView = child;
                    break;
                }
            }
        }
        return contentView;
    }

    /**
     * Ends refresh and loading, springs back
     */
    public void onFinishFreshAndLoad() {
        if (state == STATE_REFRESHING && header != null) {
            header.onFinishAnim();
        } else if (state == STATE_LOADING && footer != null) {
            footer.onFinishAnim();
        }
        if (state == STATE_REFRESHING || state == STATE_LOADING) {
            state = STATE_IDLE;
        }
        if (state == STATE_IDLE && offset != 0) {
            animateTo(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        if (headerView != null && headerView.getVisibility() != GONE) {
            int h = headerView.getMeasuredHeight();
            int t = type == Type.FOLLOW ? getPaddingTop() - h : getPaddingTop();
            headerView.layout(getPaddingLeft(), t, width - getPaddingRight(), t + h);
        }
        if (footerView != null && footerView.getVisibility() != GONE) {
            int h = footerView.getMeasuredHeight();
            int t = type == Type.FOLLOW ? height - getPaddingBottom() : height - getPaddingBottom() - h;
            footerView.layout(getPaddingLeft(), t, width - getPaddingRight(), t + h);
        }
    }

    private boolean canPullDown() {
        View content = findContent();
        return header != null && headerView != null && content != null
                && (give == Give.BOTH || give == Give.TOP)
                && !content.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        View content = findContent();
        return footer != null && footerView != null && content != null
                && (give == Give.BOTH || give == Give.BOTTOM)
                && !content.canScrollVertically(1);
    }

    /**
     * Starts a drag if the move went past the touch slop in a direction the content can't scroll.
     */
    private boolean tryStartDrag(float y) {
        if (state != STATE_IDLE) return false;
        float dy = y - downY;
        if (Math.abs(dy) <= touchSlop) return false;
        if (dy > 0 && canPullDown()) {
            state = STATE_DRAG_DOWN;
        } else if (dy < 0 && canPullUp()) {
            state = STATE_DRAG_UP;
        } else {
            return false;
        }
        if (animator != null) animator.cancel();
        // continue from where a spring-back left the content
        dragStartY = y - offset / DAMPING;
        pastLimit = false;
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (tryStartDrag(ev.getY())) {
                    return true;
                }
                break;
        }
        return state == STATE_DRAG_DOWN || state == STATE_DRAG_UP;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // keep the gesture: the content did not take it
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state != STATE_DRAG_DOWN && state != STATE_DRAG_UP) {
                    tryStartDrag(ev.getY());
                    return true;
                }
                onDrag(ev.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == STATE_DRAG_DOWN || state == STATE_DRAG_UP) {
                    onRelease(ev.getActionMasked() == MotionEvent.ACTION_UP);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Only onLimitDes reaches the handler during a drag; the library's DragHander also gets
     * onPreDrag when a pull starts and onDropAnim with each move's distance, and this class never
     * calls either.
     */
    private void onDrag(float y) {
        float moved = (y - dragStartY) * DAMPING;
        // Pulls are capped at half this view's height; the library asks the header or footer for
        // its getDragMaxHeight instead.
        int max = getHeight() > 0 ? getHeight() / 2 : Integer.MAX_VALUE;
        if (state == STATE_DRAG_DOWN) {
            offset = Math.max(0, Math.min(moved, max));
        } else {
            offset = Math.min(0, Math.max(moved, -max));
        }
        applyOffset();
        DragHander hander = state == STATE_DRAG_DOWN ? header : footer;
        View handerView = state == STATE_DRAG_DOWN ? headerView : footerView;
        int limit = hander.getDragLimitHeight(handerView);
        boolean past = limit > 0 && Math.abs(offset) >= limit;
        if (past != pastLimit) {
            pastLimit = past;
            hander.onLimitDes(handerView, !past);
        }
    }

    private void onRelease(boolean up) {
        boolean down = state == STATE_DRAG_DOWN;
        DragHander hander = down ? header : footer;
        View handerView = down ? headerView : footerView;
        int limit = hander.getDragLimitHeight(handerView);
        if (up && pastLimit && limit > 0) {
            state = down ? STATE_REFRESHING : STATE_LOADING;
            // The open position here is the trigger limit itself; the library springs to the
            // handler's getDragSpringHeight, which may differ from it.
            animateTo(down ? limit : -limit);
            hander.onStartAnim();
            if (listener != null) {
                if (down) {
                    listener.onRefresh();
                } else {
                    listener.onLoadmore();
                }
            }
        } else {
            if (pastLimit) hander.onLimitDes(handerView, true);
            state = STATE_IDLE;
            animateTo(0);
        }
        pastLimit = false;
    }

    private void animateTo(float target) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (float) animation.getAnimatedValue();
                applyOffset();
            }
        });
        animator.start();
    }

    private void applyOffset() {
        View content = findContent();
        if (content != null) content.setTranslationY(offset);
        boolean follow = type == Type.FOLLOW;
        if (headerView != null) headerView.setTranslationY(follow ? offset : 0);
        if (footerView != null) footerView.setTranslationY(follow ? offset : 0);
    }
}
