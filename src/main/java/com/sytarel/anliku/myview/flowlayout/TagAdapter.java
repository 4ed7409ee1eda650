/*
 * Holds a list of tags for TagFlowLayout and lets subclasses build each tag's view; a null list
 * counts as empty.
 */
package com.sytarel.anliku.myview.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Data adapter for TagFlowLayout; one tag View per item.
 */
public abstract class TagAdapter<T> {
    private final List<T> mTagDatas;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        // position must be between 0 and getCount() - 1.
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
