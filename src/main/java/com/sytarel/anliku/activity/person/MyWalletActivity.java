/*
 * Runs the wallet recharge screen: it shows the coin balance, lets the user pick one amount tile,
 * asks which payment app to use, then starts a WeChat or Alipay payment. The tile tag read by
 * getCheck goes to the presenter with the chosen channel, and the reply arrives in setPayInfo,
 * which calls wxPay or aliPay depending on payType. The WeChat result comes back as an EventBus
 * event and the Alipay result through mHandler. Each path reports orderId with sbPayInfo, and the
 * presenter's paySuccess callback then reloads the balance.
 */
package com.sytarel.anliku.activity.person;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.gyf.immersionbar.ImmersionBar;
import com.liaoinstan.springview.utils.DensityUtil;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.MediaControlBaseActivity;
import com.sytarel.anliku.activity.help.contract.MyWalletContract;
import com.sytarel.anliku.activity.help.presenter.MyWalletPresenter;
import com.sytarel.anliku.app.MyApplication;
import com.sytarel.anliku.bean.PayResult;
import com.sytarel.anliku.bean.WxPayInfo;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.mdlibrary.utils.DisplayUtil;
import com.sytarel.anliku.myview.dialog.PayChooseDialog;
import com.sytarel.anliku.network.response.BalanceResponse;
import com.sytarel.anliku.network.response.PayInfoResponse;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyWalletActivity extends MediaControlBaseActivity implements View.OnClickListener, MyWalletContract.View {

    MyWalletPresenter presenter;
    /**
     * Clears every tile before marking the clicked one, so at most one tile ever holds the tag "1"
     * that getCheck looks for.
     */
    View.OnClickListener textViewOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setDefault();
            setCheck(v);
        }
    };
    LinearLayout ll;
    TextView tvTotal;
    FrameLayout flTransBottom;
    RelativeLayout llAll;
    PayChooseDialog dialogPlatform;
    String alipayInfo;
    WxPayInfo wxpayInfo;
    /**
     * Set to 1 for WeChat or 2 for Alipay before the pay-info request, so setPayInfo knows which
     * SDK to call when the reply arrives.
     */
    int payType = 0;
    /**
     * Taken from the latest pay-info reply and sent back through sbPayInfo once either payment
     * path finishes.
     */
    String orderId;
    /**
     * Holds the selected tile's value, captured when the pay button is tapped, not when a tile is
     * clicked.
     */
    String check;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        presenter = new MyWalletPresenter(this);
        // Needed so the WeChat result event reaches paySuccess(WxPayInfo); it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        // The reply lands in success, which writes to tvTotal, so it must not be delivered before
        // initView has assigned that view.
        presenter.getCoinBalanceInfo();
        initView();
        initPayChooseDialog();
    }

    @Override
    protected void onResume() {
        setFloatViewMarginBottom(getFloatViewMarginBottom());
        super.onResume();
    }

    @Override
    public float getFloatViewMarginBottom() {
        // The margin is 10 dp in pixels, plus the navigation bar height when one is present; with
        // a 120-pixel bar it is 120 plus that 10 dp.
        return ImmersionBar.hasNavigationBar(this) ? getNavigationBarHeight() + DensityUtil.dip2px(this, 10) : DensityUtil.dip2px(this, 10);
    }

    /**
     * The layout is two levels deep: each child of ll is a row, and each child of a row is a tile.
     * Every casting step here needs both levels to be LinearLayouts.
     */
    public void initItem() {
        ll = (LinearLayout) findViewById(R.id.ll);
        int childCount = ll.getChildCount();
        for (int i = 0; i < childCount; i++) {

            LinearLayout childAt = (LinearLayout) ll.getChildAt(i);
            int childCount1 = childAt.getChildCount();
            for (int j = 0; j < childCount1; j++) {
                LinearLayout childAt1 = (LinearLayout) childAt.getChildAt(j);
                childAt1.setOnClickListener(textViewOnclick);
            }
        }
    }

    /**
     * Resets every tile to unselected: tag "0", the gray hollow background and the default text
     * colors.
     */
    public void setDefault() {
        int childCount = ll.getChildCount();
        for (int i = 0; i < childCount; i++) {
            LinearLayout childAt = (LinearLayout) ll.getChildAt(i);
            int childCount1 = childAt.getChildCount();
            for (int j = 0; j < childCount1; j++) {
                LinearLayout childAt1 = (LinearLayout) childAt.getChildAt(j);
                TextView textView = (TextView) childAt1.getChildAt(0);
                TextView textView1 = (TextView) childAt1.getChildAt(1);
                childAt1.setTag("0");
                childAt1.setBackgroundResource(R.drawable.shape_gray_hollow_5_bg);
                textView.setTextColor(Color.parseColor("#DBE000"));
                textView1.setTextColor(activity.getResources().getColor(R.color.c_999999));
            }
        }
    }

    /**
     * Returns the tag stored on the first TextView of the first tile tagged "1". If no tile
     * carries that tag, it returns an empty string.
     */
    public String getCheck() {
        int childCount = ll.getChildCount();
        for (int i = 0; i < childCount; i++) {
            LinearLayout childAt = (LinearLayout) ll.getChildAt(i);
            int childCount1 = childAt.getChildCount();
            for (int j = 0; j < childCount1; j++) {
                LinearLayout childAt1 = (LinearLayout) childAt.getChildAt(j);
                if (childAt1.getTag().equals("1")) {
                    return (String) ((TextView) childAt1.getChildAt(0)).getTag();
                }
            }
        }
        return "";
    }

    /**
     * Marks only the given tile; the caller must run setDefault first, or earlier selections stay
     * tagged "1".
     */
    public void setCheck(View v) {
        LinearLayout linearLayout = (LinearLayout) v;
        TextView textView = (TextView) linearLayout.getChildAt(0);
        TextView textView1 = (TextView) linearLayout.getChildAt(1);
        //选中标志
        linearLayout.setTag("1");
        linearLayout.setBackgroundResource(R.drawable.shape_blue_solid_radius_5_3);
        textView.setTextColor(activity.getResources().getColor(R.color.c_333333));
        textView1.setTextColor(activity.getResources().getColor(R.color.c_333333));
    }

    private void initView() {
        ImageView imageView = (ImageView) findViewById(R.id.iv_ic_back);
        // 返回按钮下移到状态栏之下
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // The screen runs in full-screen mode, so the back icon is pushed down by the status bar
        // height to avoid sitting under it.
        layoutParams.setMargins(0, DisplayUtil.getStatusBarHeight(this), 0, 0);
        imageView.setLayoutParams(layoutParams);
        llAll = findViewById(R.id.ll_all);
        flTransBottom = findViewById(R.id.fl_trans_bottom);
        tvTotal = findViewById(R.id.tv_total);
        TextView tvPay = findViewById(R.id.tv_pay);
        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is frozen here; tapping a different tile while the dialog is open
                // does not change what gets paid for.
                check = getCheck();
                showPayChooseDialog();
            }
        });
        initItem();
        findViewById(R.id.tv_jl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, MyWalletListActivity.class));
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void showPayChooseDialog() {
        // Shows the dim overlay behind the popup; the dismiss listener below hides it again.
        flTransBottom.setVisibility(View.VISIBLE);
        dialogPlatform.showAtLocation(llAll, Gravity.BOTTOM, 0, 0);
        dialogPlatform.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                flTransBottom.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void finish() {
        // Any exit through finish, including the back arrow, returns result code 1 to the caller.
        setResult(1);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this); // 取消注册
    }

    private void initPayChooseDialog() {
        dialogPlatform = new PayChooseDialog(this);
        dialogPlatform.setIsShow();
        dialogPlatform.setOnContentClickListener(new PayChooseDialog.OnContentClickListener() {
            @Override
            public void onWXClick() {
                dialogPlatform.dismiss();
                // The first argument is the channel code sent to the server: "1" for WeChat here
                // and "4" for Alipay below. The selected tile value fills both remaining
                // arguments.
                payType = 1;
                presenter.getPayInfo("1", check, check);
            }

            @Override
            public void onAliItemClick() {
                dialogPlatform.dismiss();
                payType = 2;
                presenter.getPayInfo("4", check, check);

            }
        });

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void success(BaseResponse data) {
        BalanceResponse balanceResponse = (BalanceResponse) data;
        String balance = balanceResponse.getBalance();
        tvTotal.setText(balance);
    }

    @Override
    public void setPayInfo(BaseResponse data) {
        PayInfoResponse res = (PayInfoResponse) data;
        alipayInfo = res.getAlipay_info();
        orderId = res.getOrder_id();
        wxpayInfo = res.getWxpay_info();
        // Any payType other than 1 takes the Alipay branch.
        if (payType == 1) {
            wxPay(wxpayInfo);
        } else {
            // With no Alipay order string the reply is dropped, and no payment starts.
            if (alipayInfo == null) {
                return;
            }
            aliPay();
        }

    }

    @Subscribe
    public void paySuccess(WxPayInfo wxPayInfo) {
        if (wxPayInfo.getSource().equals("1")) {
            presenter.sbPayInfo(orderId);
        }
    }

    public void wxPay(WxPayInfo res) {
        // Every signing field comes from the server reply; only packageValue is the fixed
        // "Sign=WXPay".
        PayReq request = new PayReq();
        request.extData = "1";
        request.appId = "YOUR_WX_APP_ID";
        request.partnerId = res.getPartnerid();
        request.prepayId = res.getPrepayid();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = res.getNoncestr();
        request.timeStamp = res.getTimestamp();
        request.sign = res.getSign();
        ((MyApplication) (activity.getApplication())).getIWXAPI().sendReq(request);
    }

    public void aliPay() {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // payV2 blocks until the Alipay flow ends, which is why it runs on the separate
                // thread started below.
                Map<String, String> result = alipay.payV2(alipayInfo, true);
                Message msg = new Message();
                msg.obj = result;
                // The result map goes through mHandler so it is handled on the thread that created
                // the handler, not on payThread.
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void paySuccess(BaseResponse baseResponse) {
        // Reloads the balance after the server accepts the payment; the new value reaches tvTotal
        // through success.
        presenter.getCoinBalanceInfo();

    }

    /**
     * Created during field initialisation on the main thread, so handleMessage runs there and can
     * call the presenter.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            /**
             * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
             */
            String result = payResult.getResult();// 同步返回需要验证的信息

            String resultStatus = payResult.getResultStatus();
            // Only these three status strings lead to sbPayInfo; any other status is ignored
            // without feedback.
            if (TextUtils.equals(resultStatus, "9000")||TextUtils.equals(resultStatus, "8000")||TextUtils.equals(resultStatus, "6004")) {
                // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                presenter.sbPayInfo(orderId);
            }
        }
    };

    @Override
    protected boolean isUseFullScreenMode() {
        return true;
    }
}
