package com.sytarel.anliku.myview;

import android.content.Context;

import com.liaoinstan.springview.container.AliHeader;

/**
 * Pull-to-refresh header: spinner plus hint text (only the spinner when isShowText is false)
 */
public class AliHeaderView extends AliHeader {

    public AliHeaderView(Context context, boolean isShowText) {
        super(context, isShowText);
    }
}
