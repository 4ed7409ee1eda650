package com.sytarel.anliku.myview.flowlayout;

import android.view.View;

import java.util.List;

/**
 * TagFlowLayout的数据适配器，每条数据对应一个标签View。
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
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
