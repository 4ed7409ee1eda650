// Stand-in for com.liaoinstan.springview.container.AliHeader (SpringView library by liaoinstan; not served by any registry).
// The pull-down header: a progress circle and, if isShowText, the hint (AliView).
package com.liaoinstan.springview.container;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class AliHeader extends BaseHeader {

    private final AliView view;

    public AliHeader(Context context, boolean isShowText) {
        view = new AliView(context, isShowText, "下拉刷新", "松开刷新", "正在刷新");
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        return view.getView();
    }

    @Override
    public void onLimitDes(View rootView, boolean upORdown) {
        view.onLimitDes(upORdown);
    }

    @Override
    public void onStartAnim() {
        view.onStartAnim();
    }

    @Override
    public void onFinishAnim() {
        view.onFinishAnim();
    }
}
