/*
 * Builds a horizontal row of thin coloured bars inside a scroll view, with one bar in the middle
 * shown in yellow. That bar is exposed through itemView so callers can find it. Scroll changes are
 * passed on to a listener stored here after the superclass has handled them. The one- and
 * two-argument constructors build the row through init.
 */
package com.sytarel.anliku.myview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.sytarel.anliku.R;

public class FindHomeTopView extends ObservableScrollView {
    /**
     * Points at the highlighted middle bar. It stays null until init has run.
     */
    public View itemView;
    private int scrollX, itemViewX;

    private void init(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        int dp0 = getResources().getDimensionPixelSize(R.dimen.dp0);
        int dp9 = getResources().getDimensionPixelSize(R.dimen.dp9);
        int dp15 = getResources().getDimensionPixelSize(R.dimen.dp15);
        addView(linearLayout);

        //获取屏幕宽度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels - dp15;
        // This is how many bar-plus-gap slots fit across the screen less dp15. For example, a
        // screen width of 1080 and dp15 of 45 leave 1035; with dp0 of 3 and dp9 of 27 that gives
        // 34 slots, so the row holds 67 bars.
        int itemNum = width / (dp0 + dp9);
        // 2 * itemNum - 1 bars; the middle one is highlighted

        for (int i = 0; i < itemNum + itemNum - 1; i++) {
            View view = new View(context);
            // Among 2 * itemNum - 1 bars, index itemNum - 1 has the same number of bars on each
            // side. In the example above that is index 33, with 33 bars on either side.
            if (i == itemNum - 1) {
                view.setBackgroundColor(Color.parseColor("#FFF000"));
                itemView = view;
            } else {
                view.setBackgroundColor(Color.parseColor("#88D0F3"));
            }
            // Each bar is dp0 wide and a fixed 200 pixels tall.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp0, 200);
            // Only the last bar skips the right margin, so the row ends at the bar's edge.
            if (i != itemNum + itemNum - 2) {
                params.rightMargin = dp9;
            }
            view.setLayoutParams(params);
            linearLayout.addView(view);
        }
    }

    public FindHomeTopView(Context context) {
        super(context);
        init(context);
    }

    public FindHomeTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FindHomeTopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private ScrollViewListener scrollViewListener = null;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener is null until setScrollViewListener is called. Until then scroll changes
        // reach only the superclass.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    @Override
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }
}
