/*
 * A horizontal list that starts with 50 empty GoodsRecResponse items and appends 50 more whenever
 * scrolling brings the last visible item within 5 of the end. The list passed to the adapter is
 * the same list that the scroll listener appends to, so notifyDataSetChanged is all that is needed
 * to show the new items.
 */
package com.sytarel.anliku.myview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytarel.anliku.adapter.HorizontalAdapter;
import com.sytarel.anliku.network.response.GoodsRecResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Every constructor runs init, which installs the layout manager, adapter and load-more
 * listener.
 */
public class HorizontalScrollingStyleView extends RecyclerView {
    private int currentItemPosition = 0;
    private int startLoadMorePosition = 3;
    private LinearLayoutManager linearLayoutManager;
    private boolean isNoMoreData;

    /**
     * This list is shared with the adapter by reference, so any addition here becomes visible
     * after the adapter is notified.
     */
    List<GoodsRecResponse> data = new ArrayList<>();

    public HorizontalScrollingStyleView(Context context) {
        super(context);
        init(context);
    }

    public HorizontalScrollingStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalScrollingStyleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        for (int i = 0; i < 50; i++) {
            data.add(new GoodsRecResponse());
        }
        HorizontalAdapter horizontalAdapter = new HorizontalAdapter(data);
        // The layout is horizontal and not reversed. The scroll listener below casts back to
        // LinearLayoutManager and relies on this.
        setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        setAdapter(horizontalAdapter);


        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                // For example, with 50 items and position 45 last visible, 50 - 45 = 5 triggers
                // loading. After that the count is 100, so the check stays false until the user
                // nears the new end.
                if (layoutManager.getItemCount() - lastItemPosition <= 5) {
                    //加載更多
                    currentItemPosition =  lastItemPosition;
                    // When isNoMoreData is true nothing is appended. The position above is still
                    // recorded on every qualifying scroll.
                    if (!isNoMoreData) {
                        for (int i = 0; i < 50; i++) {
                            data.add(new GoodsRecResponse());
                        }
                        getAdapter().notifyDataSetChanged();
                    }

                }
            }
        });
    }

}
