package com.sytarel.anliku.mdlibrary.myView.title;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sytarel.anliku.R;

/**
 * 标题栏：左边返回，中间标题，右边一个图标按钮或文字按钮。
 */
public class MyTitle extends RelativeLayout {
    private ImageView ivBack;
    private TextView tvTitleName;
    private ImageView ivRight;
    private TextView tvRight;

    public MyTitle(Context context) {
        super(context);
        init(context);
    }

    public MyTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_my_title, this);
        ivBack = findViewById(R.id.iv_title_back);
        tvTitleName = findViewById(R.id.tv_title_name);
        ivRight = findViewById(R.id.iv_title_right);
        tvRight = findViewById(R.id.tv_title_right);
    }

    public void setTitleName(String name) {
        tvTitleName.setText(name);
    }

    /**
     * 点返回关闭activity
     */
    public void setBack(final Activity activity) {
        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * 右边的图标按钮；iconRes为0时不显示图标。
     */
    public void setRightButton(int iconRes, OnClickListener listener) {
        if (iconRes == 0) {
            ivRight.setVisibility(GONE);
        } else {
            ivRight.setImageResource(iconRes);
            ivRight.setVisibility(VISIBLE);
        }
        ivRight.setOnClickListener(listener);
    }

    /**
     * 右边的文字按钮，colorRes是文字颜色资源。
     */
    public void setRightButton(String text, OnClickListener listener, int colorRes) {
        tvRight.setText(text);
        tvRight.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        tvRight.setVisibility(VISIBLE);
        tvRight.setOnClickListener(listener);
    }

    public TextView getRightTextView() {
        return tvRight;
    }
}
