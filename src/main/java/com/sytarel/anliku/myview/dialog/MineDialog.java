/*
 * Builds a confirm dialog from one layout with an optional title, an optional message and two
 * buttons, using either an Activity or the application object as context. An empty or null title
 * or message hides its TextView instead of leaving blank space. Without a cancel listener the
 * cancel button just dismisses; a supplied listener replaces that, so it must dismiss the dialog
 * itself if wanted. When ok is null the ok button gets no listener at all, and taps outside never
 * cancel the dialog.
 */
package com.sytarel.anliku.myview.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.app.MyApplication;

public class MineDialog extends Dialog {

    private TextView cancleBtn;
    private TextView onBtn;
    private TextView contentTv;
    private TextView titleTv;

    public MineDialog(Activity activity, String title, String msg, View.OnClickListener cancle, View.OnClickListener ok) {
        super(activity);
        // requestFeature must come before setContentView, or the window throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_comfirm_mine);
        setCanceledOnTouchOutside(false);//点击外部不可取消
        cancleBtn = (TextView) findViewById(R.id.cancelBtn);
        onBtn = (TextView) findViewById(R.id.okBtn);
        contentTv = (TextView) findViewById(R.id.tv_content);
        titleTv = (TextView) findViewById(R.id.playback_column_title_tv);

        // TextUtils.isEmpty is true for both null and "".
        if (TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }
        if (TextUtils.isEmpty(msg)) {
            contentTv.setVisibility(View.GONE);
        } else {
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(msg);
        }
        if (cancle != null) {
            cancleBtn.setOnClickListener(cancle);
        }else {
            cancleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        if (ok != null) {
            onBtn.setOnClickListener(ok);
        }
    }

    /**
     * Same setup as the Activity constructor, with the application object as the context.
     */
    public MineDialog(MyApplication mineApplication, String title, String msg, View.OnClickListener cancle, View.OnClickListener ok) {
        super(mineApplication);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_comfirm_mine);
        setCanceledOnTouchOutside(false);//点击外部不可取消
        cancleBtn = (TextView) findViewById(R.id.cancelBtn);
        onBtn = (TextView) findViewById(R.id.okBtn);
        contentTv = (TextView) findViewById(R.id.tv_content);
        titleTv = (TextView) findViewById(R.id.playback_column_title_tv);

        if (TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }
        if (TextUtils.isEmpty(msg)) {
            contentTv.setVisibility(View.GONE);
        } else {
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(msg);
        }
        if (cancle != null) {
            cancleBtn.setOnClickListener(cancle);
        }else {
            cancleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        if (ok != null) {
            onBtn.setOnClickListener(ok);
        }
    }

    public void showDialog() {
        show();
        // Sets the window background to fully transparent (alpha 0) so only the layout itself is
        // drawn; call this instead of show() to get that look.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

    }
}
