package com.sytarel.anliku.myview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.liaoinstan.springview.container.BaseHeader;
import com.sytarel.anliku.R;

/**
 * 下拉刷新头部：转圈加提示文字（isShowText 为 false 时只显示转圈）
 */
public class AliHeaderView extends BaseHeader {

    private boolean isShowText;
    private ProgressBar progressBar;
    private TextView tvTitle;

    public AliHeaderView(Context context, boolean isShowText) {
        this.isShowText = isShowText;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.springview_ali_header, viewGroup, false);
        progressBar = view.findViewById(R.id.ali_header_progress);
        tvTitle = view.findViewById(R.id.ali_header_text);
        tvTitle.setVisibility(isShowText ? View.VISIBLE : View.GONE);
        // without text the circle is all there is to see
        progressBar.setVisibility(isShowText ? View.GONE : View.VISIBLE);
        return view;
    }

    @Override
    public void onLimitDes(View rootView, boolean upORdown) {
        // upORdown false: pulled past the limit, releasing refreshes
        tvTitle.setText(upORdown ? "下拉刷新" : "松开刷新");
    }

    @Override
    public void onStartAnim() {
        progressBar.setVisibility(View.VISIBLE);
        tvTitle.setText("正在刷新");
    }

    @Override
    public void onFinishAnim() {
        progressBar.setVisibility(isShowText ? View.GONE : View.VISIBLE);
        tvTitle.setText("下拉刷新");
    }
}
