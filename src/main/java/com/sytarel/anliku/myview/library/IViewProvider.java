package com.sytarel.anliku.myview.library;

import android.view.View;

/**
 * View provider for scroll picker items
 */
public interface IViewProvider<T> {
    /**
     * Item layout
     */
    int resLayout();

    /**
     * Binds data to the item
     */
    void onBindView(View view, T item);

    /**
     * Refreshes the item when its selected state changes
     */
    void updateView(View view, boolean isSelected);
}
