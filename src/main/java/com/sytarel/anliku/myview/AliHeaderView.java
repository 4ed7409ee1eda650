package com.sytarel.anliku.myview;

import android.content.Context;

import com.liaoinstan.springview.container.AliHeader;

/**
 * 下拉刷新头部：转圈加提示文字（isShowText 为 false 时只显示转圈）
 */
public class AliHeaderView extends AliHeader {

    public AliHeaderView(Context context, boolean isShowText) {
        super(context, isShowText);
    }
}
