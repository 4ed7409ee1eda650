package com.sytarel.anliku.mdlibrary.myView.alertview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytarel.anliku.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 仿iOS弹窗。Alert在屏幕中间，ActionSheet从底部弹出、取消按钮单独在下面。
 * 按钮顺序是destructive（红字）在前、others在后，点击回调的position按这个顺序从0数，
 * 取消按钮回调-1。Alert只有两个按钮时左右排（有取消时取消在左），否则上下排。
 * 点任何按钮都先关掉弹窗再回调。默认点外面和返回键不关闭，见setCancelable。
 */
public class AlertView {
    public enum Style {
        ActionSheet,
        Alert
    }

    public static final int CANCELPOSITION = -1;

    private final Context context;
    private final OnItemClickListener onItemClickListener;
    private final Dialog dialog;
    private final FrameLayout flExt;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;

        View rootView = LayoutInflater.from(context).inflate(R.layout.view_alert, null);
        TextView tvTitle = rootView.findViewById(R.id.tv_alert_title);
        TextView tvMsg = rootView.findViewById(R.id.tv_alert_msg);
        flExt = rootView.findViewById(R.id.fl_alert_ext);
        LinearLayout llItems = rootView.findViewById(R.id.ll_alert_items);
        TextView tvCancel = rootView.findViewById(R.id.tv_alert_cancel);
        setText(tvTitle, title);
        setText(tvMsg, msg);

        List<String> items = new ArrayList<>();
        if (destructive != null) {
            items.addAll(Arrays.asList(destructive));
        }
        int destructiveCount = items.size();
        if (others != null) {
            items.addAll(Arrays.asList(others));
        }

        if (style == Style.ActionSheet) {
            for (int i = 0; i < items.size(); i++) {
                // 第一个按钮上面有标题或内容时才加分割线
                if (i > 0 || !TextUtils.isEmpty(title) || !TextUtils.isEmpty(msg)) {
                    llItems.addView(createDivider(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
                llItems.addView(createButton(items.get(i), i, i < destructiveCount),
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
            }
            if (cancel != null) {
                tvCancel.setVisibility(View.VISIBLE);
                tvCancel.setText(cancel);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClick(CANCELPOSITION);
                    }
                });
            }
        } else {
            List<TextView> buttons = new ArrayList<>();
            if (cancel != null) {
                TextView cancelButton = createButton(cancel, CANCELPOSITION, false);
                cancelButton.setTextColor(Color.parseColor("#999999"));
                buttons.add(cancelButton);
            }
            for (int i = 0; i < items.size(); i++) {
                buttons.add(createButton(items.get(i), i, i < destructiveCount));
            }
            llItems.addView(createDivider(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            if (buttons.size() == 2) {
                LinearLayout row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.addView(buttons.get(0), new LinearLayout.LayoutParams(0, dp(50), 1));
                row.addView(createDivider(), new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
                row.addView(buttons.get(1), new LinearLayout.LayoutParams(0, dp(50), 1));
                llItems.addView(row);
            } else {
                for (int i = 0; i < buttons.size(); i++) {
                    if (i > 0) {
                        llItems.addView(createDivider(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                    }
                    llItems.addView(buttons.get(i), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
                }
            }
        }

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (style == Style.ActionSheet) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                window.setGravity(Gravity.CENTER);
                window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /**
     * 在内容下面、按钮上面加一个自定义View（如输入框）。
     */
    public AlertView addExtView(View extView) {
        flExt.addView(extView);
        return this;
    }

    /**
     * true时点弹窗外面或按返回键可以关闭，这样关闭不回调。
     */
    public AlertView setCancelable(boolean isCancelable) {
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(isCancelable);
        return this;
    }

    public void show() {
        dialog.show();
    }

    private void itemClick(int position) {
        dialog.dismiss();
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this, position);
        }
    }

    private TextView createButton(String text, final int position, boolean isDestructive) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(16);
        button.setTextColor(Color.parseColor(isDestructive ? "#FF3B30" : "#333333"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick(position);
            }
        });
        return button;
    }

    private View createDivider() {
        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
        return divider;
    }

    private void setText(TextView textView, String text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    private int dp(float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
