// Stand-in for com.liaoinstan.springview.container.AliFooter (SpringView library by liaoinstan; not served by any registry).
// The pull-up footer: a progress circle and, if isShowText, the hint (AliView).
package com.liaoinstan.springview.container;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class AliFooter extends BaseFooter {

    private final AliView view;

    public AliFooter(Context context, boolean isShowText) {
        view = new AliView(context, isShowText, "上拉加载", "松开加载", "正在加载");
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
