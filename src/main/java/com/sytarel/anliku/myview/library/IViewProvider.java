package com.sytarel.anliku.myview.library;

import android.view.View;

/**
 * 滚动选择器item的视图提供者
 */
public interface IViewProvider<T> {
    /**
     * item的布局
     */
    int resLayout();

    /**
     * 把数据绑到item上
     */
    void onBindView(View view, T item);

    /**
     * 选中状态改变时刷新item
     */
    void updateView(View view, boolean isSelected);
}
