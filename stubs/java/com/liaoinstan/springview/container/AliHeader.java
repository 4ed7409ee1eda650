// Stand-in for com.liaoinstan.springview.container.AliHeader (SpringView library by liaoinstan; not served by any registry).
// Built in code (a stand-in brings no resources): a progress circle and, if isShowText, the pull hint.
package com.liaoinstan.springview.container;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.liaoinstan.springview.utils.DensityUtil;

public class AliHeader extends BaseHeader {

    private final Context context;
    private final boolean isShowText;
    private ProgressBar progressBar;
    private TextView headerTitle;

    public AliHeader(Context context, boolean isShowText) {
        this.context = context;
        this.isShowText = isShowText;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 60)));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(isShowText ? View.GONE : View.VISIBLE);
        root.addView(progressBar);
        headerTitle = new TextView(context);
        headerTitle.setTextColor(Color.GRAY);
        headerTitle.setTextSize(13);
        headerTitle.setPadding(DensityUtil.dip2px(context, 8), 0, 0, 0);
        headerTitle.setText("下拉刷新");
        headerTitle.setVisibility(isShowText ? View.VISIBLE : View.GONE);
        root.addView(headerTitle);
        return root;
    }

    @Override
    public void onLimitDes(View rootView, boolean upORdown) {
        headerTitle.setText(upORdown ? "下拉刷新" : "松开刷新");
    }

    @Override
    public void onStartAnim() {
        progressBar.setVisibility(View.VISIBLE);
        headerTitle.setText("正在刷新");
    }

    @Override
    public void onFinishAnim() {
        progressBar.setVisibility(isShowText ? View.GONE : View.VISIBLE);
        headerTitle.setText("下拉刷新");
    }
}
