/*
 * Shows a bottom-style share chooser with WeChat friend, moments, Weibo and save-to-device
 * options. Each tap is forwarded to an OnContentClickListener and then logged as an analytics
 * event through UmengUtil. The popup is dismissed by the back key or by a touch on its root view.
 * setOnContentClickListener must be called before the user can tap an option, because onClick
 * calls mListener without a null check. Callers can hide the save or Weibo entries, switch to the
 * video-share layout, or resize the popup to the shorter screen side.
 */
package com.sytarel.anliku.myview.dialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.adapter.ProfessionAdapter;
import com.sytarel.anliku.mdlibrary.utils.DisplayUtil;
import com.sytarel.anliku.runtimepermissions.PermissionsUtils;
import com.sytarel.anliku.utils.LoginUtils;
import com.sytarel.anliku.utils.StringUtil;
import com.sytarel.anliku.utils.UmengUtil;

public class ShareChooseDialog extends PopupWindow implements View.OnClickListener, ProfessionAdapter.OnClickListener {

    /**
     * Kept so the storage permission request and the screen-size lookup in setIsShow have an
     * Activity to use.
     */
    private Activity mContext;
    private OnContentClickListener mListener;
    TextView save;
    TextView tv_share_wb;
    /**
     * Public so callers can reach the red-packet banner directly; setVideoShare makes it visible.
     */
    public TextView tv_red_view;

    public ShareChooseDialog(Activity context) {
        super(context);
        init(context);
    }

    private void init(Activity context) {
        mContext=context;
        ViewGroup viewGroup = (ViewGroup) View.inflate(context, R.layout.layout_share_choose, null);
        TextView cancle = viewGroup.findViewById(R.id.tv_cancle);

        TextView tv_share_wx = viewGroup.findViewById(R.id.tv_share_wx);
        TextView tv_share_circle = viewGroup.findViewById(R.id.tv_share_circle);
        save = viewGroup.findViewById(R.id.tv_share_save);
        tv_share_wb = viewGroup.findViewById(R.id.tv_share_wb);
        tv_red_view = viewGroup.findViewById(R.id.tv_red_view);
        // Logged-out users never see the save entry, because it is hidden here while the popup is
        // being built.
        if (!LoginUtils.getLoginState()) {
            setPlayBillShow(View.GONE);
        }

        // The cancel view must be focusable in touch mode to receive key events, so the back key
        // reaches this listener.
        cancle.setFocusableInTouchMode(true);
        cancle.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        tv_share_wx.setOnClickListener(this);
        tv_share_circle.setOnClickListener(this);
        save.setOnClickListener(this);
        tv_share_wb.setOnClickListener(this);
        setContentView(viewGroup);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // PopupWindow needs a non-null background on older platform versions for outside touches
        // and the back key to dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        // Only touches that no child consumes reach the root view, so taps on the share entries
        // still run their click handlers.
        getContentView().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
    }

    @Override
    public void onItemClick(String content) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_share_wx:
                mListener.onWXClick();
                UmengUtil.EVENT_CLICK_COLUMN_DETAIL_SHARE("share1", "微信好友");
                break;
            case R.id.tv_share_circle:
                mListener.onCircleItemClick();
                UmengUtil.EVENT_CLICK_COLUMN_DETAIL_SHARE("share2", "朋友圈");
                break;
            case R.id.tv_share_wb:
                mListener.onWeiBoClick();
                UmengUtil.EVENT_CLICK_COLUMN_DETAIL_SHARE("share4", "微博");
                break;
            case R.id.tv_share_save:

                // The listener and the analytics event run only when permission is granted; on
                // denial the tap does nothing.
                PermissionsUtils.requestStoragePermission(mContext, hava -> {
                    if(hava){
                        mListener.onSaveItemClick();
                        UmengUtil.EVENT_CLICK_COLUMN_DETAIL_SHARE("share3", "保存本地");
                    }
                });
                break;
            case R.id.tv_cancle:
                dismiss();
                break;
        }
    }

    public void setVideoShare() {
        tv_red_view.setVisibility(View.VISIBLE);
        save.setVisibility(View.GONE);
        // The text colouring is done by StringUtil.setTextMiddleColor, which highlights the "20"
        // part of the message in the given colour.
        StringUtil.setTextMiddleColor("分享20个案例红包，邀请好友一起来学吧！", "20", "#88D0F4", tv_red_view);
    }
    public void setIsShow(){
        // Uses the shorter side so the popup stays portrait-width in landscape. For example, on a
        // 2340x1080 screen the width is 1080.
        int width= Math.min(DisplayUtil.getDisplayWidthPixels(mContext),DisplayUtil.getDisplayheightPixels(mContext));
        int height=ViewGroup.LayoutParams.WRAP_CONTENT;
        // Moves the popup to 0,0 and sets the new size; PopupWindow.update has no effect unless
        // the popup is already showing.
        update(0,0,width,height);
    }

    public void setPlayBillShow(int visibility) {
        save.setVisibility(visibility);
    }

    public void setWeiBoGone() {
        tv_share_wb.setVisibility(View.GONE);
    }

    public void setOnContentClickListener(OnContentClickListener listener) {
        mListener = listener;
    }

    public interface OnContentClickListener {
        void onWeiBoClick();

        void onCircleItemClick();

        void onWXClick();

        void onSaveItemClick();

    }
}
