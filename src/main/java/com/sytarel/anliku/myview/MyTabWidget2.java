/*
 * Lays out a horizontal bar of tabs, one per entry in mDrawableIds, each inflated from tab_item2
 * and given equal weight. Clicking a tab first swaps the icons through setTabsDisplay, so only
 * that tab shows its checked image, and then passes the tab's index to the registered
 * OnTabSelectedListener. mViewList and mIconImgs share their indices with the two drawable arrays.
 */
package com.sytarel.anliku.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sytarel.anliku.R;

import java.util.ArrayList;
import java.util.List;

public class MyTabWidget2 extends LinearLayout {

    private static final String TAG = "MyTabWidget";

    /**
     * Unchecked icons; the length of this array sets how many tabs are built, and
     * mDrawableIdsCheck needs an entry at each of the same indices.
     */
    private int[] mDrawableIds = {R.mipmap.home_tab1_d, R.mipmap.home_tab3_d,
            R.mipmap.home_tab4_d};

    private int[] mDrawableIdsCheck = {R.mipmap.home_tab1_s,
            R.mipmap.home_tab3_s, R.mipmap.home_tab4_s};

    /**
     * Both lists are filled in tab order by init, so position i in each list is tab i.
     */
    private List<View> mViewList = new ArrayList<>();
    private List<ImageView> mIconImgs = new ArrayList<>();

    private OnTabSelectedListener mTabListener;

    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }

    public MyTabWidget2(Context context) {
        super(context);
        init(context);
    }

    public MyTabWidget2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public MyTabWidget2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(final Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        // With a WRAP_CONTENT width and weight 1 on every tab, leftover width in the bar is shared
        // equally among the tabs.
        params.weight = 1;
        params.gravity = Gravity.CENTER;

        final int size = mDrawableIds.length;
        for (int i = 0; i < size; ++i) {
            // Inflated with no parent; the layout params come from the addView call below.
            View view = inflater.inflate(R.layout.tab_item2, null);
            ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            iv_icon.setImageResource(mDrawableIds[i]);
            this.addView(view, params);
            // A per-iteration final copy of i, captured by the click listener and also stored as
            // the icon's tag.
            final int index = i;
            iv_icon.setTag(index);
            mViewList.add(view);
            mIconImgs.add(iv_icon);

            // The listener is set on the whole item view, so a click anywhere in the tab counts.
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Icons are switched before the listener runs, so the listener already sees
                    // the new selection.
                    setTabsDisplay(context, index);

                    if (mTabListener != null) {
                        mTabListener.onTabSelected(index);
                    }

                }
            });
        }
    }

    /**
     * Sets the checked icon on the tab whose tag equals index and the unchecked icon on every
     * other tab; an index that matches no tab leaves all of them unchecked. Calling it directly
     * changes the icons without notifying the listener.
     */
    public void setTabsDisplay(Context context, int index) {
        int size = mDrawableIds.length;
        for (int i = 0; i < size; i++) {
            ImageView icon = mIconImgs.get(i);
            // The tag was set to the tab's index in init; it is unboxed for the comparison below.
            Integer position = (Integer) icon.getTag();
            if (position == index) {
                icon.setImageResource(mDrawableIdsCheck[i]);
            } else {
                icon.setImageResource(mDrawableIds[i]);
            }
        }
    }

    /**
     * Set the Tab Selected listener.
     * @param listener The listener will be called when a tab is clicked
     */
    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.mTabListener = listener;
    }

    /**
     * Changes the label of the first tab only, and returns early when no tabs exist.
     */
    public void setItemValue(String text) {
        if (mViewList == null || mViewList.size() == 0) {
            return;
        }

        View view = mViewList.get(0);
        // tab_item2 must contain item_name as a CheckedTextView, or this cast fails.
        CheckedTextView item_name = (CheckedTextView) view.findViewById(R.id.item_name);
        item_name.setText(text);
    }
}
