/*
 * Horizontal tab bar that mirrors a ViewPager's pages as TextViews inside one LinearLayout.
 * setViewPager rebuilds the tabs from the adapter's titles and attaches one page listener. Taps go
 * through setCurrentItem to the pager, and the pager's onPageSelected then drives selectTab and
 * the external listener. This means styling and notification always follow the pager, not the tap.
 * currentItem holds the last styled position, which getview reads.
 */
package com.sytarel.anliku.myview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Horizontally scrolling text tab bar. Each tab is a TextView tagged with its position, 15dp apart.
 * Linked to a ViewPager: tapping a tab turns the page; a page change selects the tab, centers it and notifies the listener.
 */
public class ImgTabLayout extends HorizontalScrollView {
    private LinearLayout layContent;
    private ViewPager viewPager;
    /**
     * Position last passed to selectTab; it is only updated there.
     */
    private int currentItem;
    private OnTabLayoutItemSelectListener onTabLayoutItemSelectListener;

    public interface OnTabLayoutItemSelectListener {
        void onTabLayoutItemSelect(int item);
    }

    /**
     * Kept as a field so the same instance can be removed when another ViewPager is attached;
     * otherwise two pagers would both drive this bar.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
            if (onTabLayoutItemSelectListener != null) {
                onTabLayoutItemSelectListener.onTabLayoutItemSelect(position);
            }
        }
    };

    public ImgTabLayout(Context context) {
        super(context);
        init(context);
    }

    public ImgTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImgTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setHorizontalScrollBarEnabled(false);
        layContent = new LinearLayout(context);
        layContent.setOrientation(LinearLayout.HORIZONTAL);
        layContent.setGravity(Gravity.CENTER_VERTICAL);
        // The 15dp left padding plus each tab's 15dp right margin gives equal spacing at both ends
        // of the row.
        layContent.setPadding(dp(15), 0, 0, 0);
        addView(layContent, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds tabs from the adapter page titles and selects the current page (no notification). Call after setAdapter.
     */
    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        // Old tabs are dropped first, so calling again after the adapter changes rebuilds the row
        // instead of adding to it.
        layContent.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView textView = new TextView(getContext());
            textView.setText(adapter.getPageTitle(i));
            textView.setGravity(Gravity.CENTER);
            // The tag holds the tab index, which the click handler reads back, so it must match
            // the child order in layContent.
            textView.setTag(i);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem((int) v.getTag());
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.rightMargin = dp(15);
            layContent.addView(textView, params);
        }
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Styles the page already shown directly, because adding the listener does not fire it for
        // that page; the external listener is not called here.
        selectTab(viewPager.getCurrentItem());
    }

    /**
     * Goes to page item; selects the tab and notifies only if the page changed.
     */
    public void setCurrentItem(int item) {
        if (viewPager != null) {
            // If item equals the current page, the pager fires no onPageSelected, so nothing is
            // restyled or notified. With no pager set, the call does nothing.
            viewPager.setCurrentItem(item);
        }
    }

    public void setOnTabLayoutItemSelectListener(OnTabLayoutItemSelectListener onTabLayoutItemSelectListener) {
        this.onTabLayoutItemSelectListener = onTabLayoutItemSelectListener;
    }

    public LinearLayout getLayContent() {
        return layContent;
    }

    public TextView getTextView(int position) {
        // getChildAt returns null for an index outside the children, and getview and selectTab
        // check for that.
        return (TextView) layContent.getChildAt(position);
    }

    /**
     * Screen x of the selected tab center, 0 if there are no tabs.
     */
    public int getview() {
        TextView textView = getTextView(currentItem);
        if (textView == null) {
            return 0;
        }
        int[] location = new int[2];
        textView.getLocationOnScreen(location);
        // Example: a tab with its left edge at screen x 100 and a width of 60 gives 130.
        return location[0] + textView.getWidth() / 2;
    }

    /**
     * Makes the selected tab bold and larger and scrolls it to the middle of the bar.
     */
    private void selectTab(int position) {
        currentItem = position;
        for (int i = 0; i < layContent.getChildCount(); i++) {
            TextView textView = getTextView(i);
            boolean selected = i == position;
            // Every tab is restyled each time, so the previously selected tab goes back to 15sp,
            // regular weight and gray.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? 18 : 15);
            textView.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            textView.setTextColor(Color.parseColor(selected ? "#333333" : "#999999"));
        }
        final TextView selectedView = getTextView(position);
        if (selectedView != null) {
            // Posted so the scroll runs after layout, once the new text sizes have changed the tab
            // widths and left positions.
            post(new Runnable() {
                @Override
                public void run() {
                    // Scrolls so the tab's center sits at the bar's center. Example: bar width
                    // 400, tab left 500 and tab width 80 give 500 - 160 = 340.
                    // HorizontalScrollView clamps values past either end.
                    smoothScrollTo(selectedView.getLeft() - (getWidth() - selectedView.getWidth()) / 2, 0);
                }
            });
        }
    }

    private int dp(float dp) {
        // Rounds to the nearest pixel; for example, 15dp at density 2.75 is 41.25 + 0.5, which
        // truncates to 41.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
