/*
 * Builds the whole dialog in the constructor: it inflates one layout, fills title and message,
 * creates one TextView per button, and wraps the result in a Dialog whose window is placed by
 * style. addExtView and setCancelable can be chained before show. Every button, including Cancel,
 * routes through itemClick, which closes the dialog and then reports the position.
 */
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
 * iOS-style dialog. Alert is centered; ActionSheet slides up from the bottom with Cancel separate below.
 * Buttons are destructive (red) first, then others; the click position counts from 0 in that order,
 * Cancel gives -1. An Alert with exactly two buttons lays them side by side (Cancel on the left), else stacked.
 * Any button dismisses the dialog before the callback. By default outside taps and Back do not close it; see setCancelable.
 */
public class AlertView {
    public enum Style {
        ActionSheet,
        Alert
    }

    /**
     * Given to Cancel in both styles, and also checked by createButton to give Cancel its own view
     * id.
     */
    private static final int CANCELPOSITION = -1;
    /** Ids of the buttons at positions 0 and 1 (the app passes at most two), so a walk can tap them. */
    private static final int[] ITEM_IDS = {R.id.alert_item_0, R.id.alert_item_1};

    /**
     * Kept after construction because createButton, createDivider and dp all build views and read
     * display metrics from it.
     */
    private final Context context;
    private final OnItemClickListener onItemClickListener;
    private final Dialog dialog;
    /**
     * Kept as a field so addExtView can put content into the dialog after it is built.
     */
    private final FrameLayout flExt;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;

        // Inflated with no parent; the size and place on screen come from the window settings at
        // the end of the constructor.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_alert, null);
        TextView tvTitle = rootView.findViewById(R.id.tv_alert_title);
        TextView tvMsg = rootView.findViewById(R.id.tv_alert_msg);
        flExt = rootView.findViewById(R.id.fl_alert_ext);
        LinearLayout llItems = rootView.findViewById(R.id.ll_alert_items);
        TextView tvCancel = rootView.findViewById(R.id.tv_alert_cancel);
        // Title and message become visible only for non-empty text; for null or "" they keep
        // whatever visibility the layout gives them.
        setText(tvTitle, title);
        setText(tvMsg, msg);

        // Destructive labels go first, so their list index is their click position. Example:
        // destructive {"Delete"}, others {"Edit","Share"} gives Delete 0 in red, Edit 1, Share 2.
        List<String> items = new ArrayList<>();
        if (destructive != null) {
            items.addAll(Arrays.asList(destructive));
        }
        // Taken before the other labels are added, so any index below it is destructive.
        int destructiveCount = items.size();
        if (others != null) {
            items.addAll(Arrays.asList(others));
        }

        // ActionSheet: every item is a full-width 50dp row in the list, and Cancel uses the
        // separate view from the layout.
        if (style == Style.ActionSheet) {
            for (int i = 0; i < items.size(); i++) {
                // Add a divider above the first button only if there is a title or message
                if (i > 0 || !TextUtils.isEmpty(title) || !TextUtils.isEmpty(msg)) {
                    llItems.addView(createDivider(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
                llItems.addView(createButton(items.get(i), i, i < destructiveCount),
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
            }
            // Any non-null text shows the Cancel view, even ""; with null it stays as the layout
            // defines it.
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
            // Alert: Cancel is put first in the list, which places it on the left in the
            // two-button row and at the top when stacked; its click position stays -1.
            List<TextView> buttons = new ArrayList<>();
            if (cancel != null) {
                TextView cancelButton = createButton(cancel, CANCELPOSITION, false);
                cancelButton.setTextColor(Color.parseColor("#999999"));
                buttons.add(cancelButton);
            }
            // Positions come from the items index, not the buttons list index, so a leading Cancel
            // does not shift them.
            for (int i = 0; i < items.size(); i++) {
                buttons.add(createButton(items.get(i), i, i < destructiveCount));
            }
            // This top divider is added even when there are no buttons.
            llItems.addView(createDivider(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            // Two buttons happen with Cancel plus one item, or two items and no Cancel; both get
            // zero width and weight 1, so they split the row evenly around a 1px divider.
            if (buttons.size() == 2) {
                LinearLayout row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.addView(buttons.get(0), new LinearLayout.LayoutParams(0, dp(50), 1));
                row.addView(createDivider(), new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
                row.addView(buttons.get(1), new LinearLayout.LayoutParams(0, dp(50), 1));
                llItems.addView(row);
            } else {
                // With zero, one, or three or more buttons, each is a full-width row with a
                // divider before every button but the first.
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
        // Starts closed to Back and outside taps; setCancelable is the only place that changes
        // this.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background keeps the platform's default dialog frame from
            // showing around the layout.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (style == Style.ActionSheet) {
                // ActionSheet sits at the bottom at full screen width.
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                window.setGravity(Gravity.CENTER);
                // Alert is centered at 80% of screen width, e.g. 1080 px wide gives (int)(1080 *
                // 0.8) = 864 px.
                window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /**
     * Adds a custom View (e.g. an input box) below the message and above the buttons.
     */
    public AlertView addExtView(View extView) {
        flExt.addView(extView);
        return this;
    }

    /**
     * If true, tapping outside or Back closes the dialog, without a callback.
     */
    public AlertView setCancelable(boolean isCancelable) {
        // Back and outside taps are switched together, and neither one calls the listener.
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(isCancelable);
        return this;
    }

    public void show() {
        dialog.show();
    }

    private void itemClick(int position) {
        // The dialog is dismissed first, so it is already closing when the listener runs; the
        // listener gets this AlertView as o.
        dialog.dismiss();
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this, position);
        }
    }

    /**
     * Only positions 0 and 1 get ids from ITEM_IDS and Cancel gets its own; position 2 and above
     * keep no id. The position is captured by the click listener, so it is fixed when the button
     * is made.
     */
    private TextView createButton(String text, final int position, boolean isDestructive) {
        TextView button = new TextView(context);
        if (position == CANCELPOSITION) {
            button.setId(R.id.alert_item_cancel);
        } else if (position < ITEM_IDS.length) {
            button.setId(ITEM_IDS[position]);
        }
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(16);
        // Red for destructive, dark gray otherwise; the Alert-style Cancel is made a lighter gray
        // after this returns.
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

    /**
     * Adding 0.5 before the cast rounds to nearest, e.g. 50dp at density 2.75 gives 137.5 + 0.5 =
     * 138 px.
     */
    private int dp(float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
