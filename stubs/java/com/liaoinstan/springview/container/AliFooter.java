// Stand-in for com.liaoinstan.springview.container.AliFooter (SpringView library by liaoinstan; not served by any registry).
// Built in code (a stand-in brings no resources): a progress circle and, if isShowText, the pull-up hint.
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

public class AliFooter extends BaseFooter {

    private final Context context;
    private final boolean isShowText;
    private ProgressBar progressBar;
    private TextView footerTitle;

    public AliFooter(Context context, boolean isShowText) {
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
        footerTitle = new TextView(context);
        footerTitle.setTextColor(Color.GRAY);
        footerTitle.setTextSize(13);
        footerTitle.setPadding(DensityUtil.dip2px(context, 8), 0, 0, 0);
        footerTitle.setText("上拉加载");
        footerTitle.setVisibility(isShowText ? View.VISIBLE : View.GONE);
        root.addView(footerTitle);
        return root;
    }

    @Override
    public void onLimitDes(View rootView, boolean upORdown) {
        footerTitle.setText(upORdown ? "上拉加载" : "松开加载");
    }

    @Override
    public void onStartAnim() {
        progressBar.setVisibility(View.VISIBLE);
        footerTitle.setText("正在加载");
    }

    @Override
    public void onFinishAnim() {
        progressBar.setVisibility(isShowText ? View.GONE : View.VISIBLE);
        footerTitle.setText("上拉加载");
    }
}
