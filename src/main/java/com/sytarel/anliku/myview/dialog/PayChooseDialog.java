/*
 * Shows a 210 dp popup with three tappable views and acts as their shared click listener.
 * tv_cancle dismisses the popup, while wx and ali forward to onWXClick and onAliItemClick without
 * closing it. The ProfessionAdapter.OnClickListener method it also implements does nothing.
 */
package com.sytarel.anliku.myview.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.adapter.ProfessionAdapter;
import com.sytarel.anliku.mdlibrary.utils.DisplayUtil;

public class PayChooseDialog extends PopupWindow implements View.OnClickListener, ProfessionAdapter.OnClickListener {

    private Context mContext;
    private OnContentClickListener mListener;


    public PayChooseDialog(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;

        View view = View.inflate(context, R.layout.layout_pay_choose, null);



        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView wx = (TextView) view.findViewById(R.id.wx);
        TextView ali = (TextView) view.findViewById(R.id.ali);

        tv_cancle.setOnClickListener(this);
        wx.setOnClickListener(this);
        ali.setOnClickListener(this);


        setContentView(view);
        setHeight(DisplayUtil.dip2px(mContext,210));
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());

    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; only the three views registered in init reach this method.
        switch (v.getId()) {
            case R.id.tv_cancle:
                dismiss();
                break;
            case R.id.wx:
                // The listener is called with no null check, so setOnContentClickListener must run
                // before the popup can be tapped.
                mListener.onWXClick();
                break;
            case R.id.ali:
                mListener.onAliItemClick();
                break;
        }
    }


    public void setIsShow() {


        // Width becomes min(screen width, screen height), e.g. 1080 on 1080x1920; update has
        // effect only while the popup is showing.
        update(0, 0, Math.min(DisplayUtil.getDisplayWidthPixels(mContext), DisplayUtil.getDisplayheightPixels(mContext)), ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    public interface OnContentClickListener {
        void onWXClick();

        void onAliItemClick();
    }

    public void setOnContentClickListener(OnContentClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onItemClick(String item) {


    }
}
