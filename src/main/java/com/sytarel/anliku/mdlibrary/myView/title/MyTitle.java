/*
 * Compound title bar that inflates its own layout into itself and exposes setters for the title
 * text, the back action and one right-hand button, either an icon or text. Callers configure it
 * after inflation by calling these setters; nothing is set up until they do.
 */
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
 * Title bar: back on the left, title in the middle, an icon or text button on the right.
 */
public class MyTitle extends RelativeLayout {
    private ImageView ivBack;
    private TextView tvTitleName;
    private ImageView ivRight;
    private TextView tvRight;

    public MyTitle(Context context) {
        super(context);
        // Each constructor calls init, so the child views exist whether the bar is made in code or
        // from XML.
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
        // Inflating with this as root attaches the layout's views directly to the bar, so the
        // findViewById lookups below search those children.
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
     * Back closes the activity
     */
    public void setBack(final Activity activity) {
        // Finishes the activity passed in, which need not be the one that holds this view.
        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * Right icon button; no icon when iconRes is 0.
     */
    public void setRightButton(int iconRes, OnClickListener listener) {
        // An iconRes of 0 hides the icon; the listener is set either way.
        if (iconRes == 0) {
            ivRight.setVisibility(GONE);
        } else {
            ivRight.setImageResource(iconRes);
            ivRight.setVisibility(VISIBLE);
        }
        ivRight.setOnClickListener(listener);
    }

    /**
     * Right text button; colorRes is the text color resource.
     */
    public void setRightButton(String text, OnClickListener listener, int colorRes) {
        tvRight.setText(text);
        // colorRes must be a color resource id, resolved through ContextCompat; a raw color value
        // would be looked up as an id.
        tvRight.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        tvRight.setVisibility(VISIBLE);
        tvRight.setOnClickListener(listener);
    }

    /**
     * Lets callers change the text button after setRightButton, e.g. its text or enabled state.
     */
    public TextView getRightTextView() {
        return tvRight;
    }
}
