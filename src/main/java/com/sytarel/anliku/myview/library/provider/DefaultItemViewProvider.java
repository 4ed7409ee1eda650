/*
 * Binds a string to the tv_content text of a picker item inflated from
 * scroll_picker_default_item_layout, and restyles it when selection changes: selected items get
 * size 18 and color #ED5275, the others size 14 and black.
 */
package com.sytarel.anliku.myview.library.provider;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.myview.library.IViewProvider;

/**
 * 默认的item view 显示样式
 */
public class DefaultItemViewProvider implements IViewProvider<String>{
    @Override
    public void onBindView(View view, String str) {
        TextView textView = view.findViewById(R.id.tv_content);
        textView.setText(str);
        // The string is also stored as the view's tag, so it can be read back from the item view
        // alone.
        view.setTag(str);
        textView.setTextSize(18);
    }

    @Override
    public void updateView(View view, boolean isSelected) {
        TextView textView = view.findViewById(R.id.tv_content);
        textView.setTextSize(isSelected?18:14);
        textView.setTextColor(Color.parseColor(isSelected?"#ED5275":"#000000"));
    }

    @Override
    public int resLayout() {
        return R.layout.scroll_picker_default_item_layout;
    }

}
