// Part of the SpringView stand-in (com.liaoinstan.springview; not served by any registry): the view that AliHeader and
// AliFooter share, built in code (a stand-in brings no resources): a progress circle and, if isShowText, the hint.
package com.liaoinstan.springview.container;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.liaoinstan.springview.utils.DensityUtil;

final class AliView {

    private final Context context;
    private final boolean isShowText;
    /** the hint at rest, past the limit, and while working */
    private final String[] texts;
    private ProgressBar progressBar;
    private TextView title;

    AliView(Context context, boolean isShowText, String... texts) {
        this.context = context;
        this.isShowText = isShowText;
        this.texts = texts;
    }

    View getView() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 60)));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        root.addView(progressBar);
        title = new TextView(context);
        title.setTextColor(Color.GRAY);
        title.setTextSize(13);
        title.setPadding(DensityUtil.dip2px(context, 8), 0, 0, 0);
        title.setVisibility(isShowText ? View.VISIBLE : View.GONE);
        root.addView(title);
        onFinishAnim();
        return root;
    }

    void onLimitDes(boolean upORdown) {
        title.setText(upORdown ? texts[0] : texts[1]);
    }

    void onStartAnim() {
        progressBar.setVisibility(View.VISIBLE);
        title.setText(texts[2]);
    }

    void onFinishAnim() {
        progressBar.setVisibility(isShowText ? View.GONE : View.VISIBLE);
        title.setText(texts[0]);
    }
}
