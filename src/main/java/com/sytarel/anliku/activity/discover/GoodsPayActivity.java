/*
 * Runs the purchase screen for one goods item, which arrives as a JSON intent extra. On start it
 * asks the presenter for the coin balance, and success() uses the answer to decide whether balance
 * payment is possible. The pay button sends the checked method to the presenter. WeChat and Alipay
 * go through a pay-info round trip (setPayInfo) before their SDK is launched; balance pays
 * directly. A WeChat result arrives as an EventBus event and an Alipay result through mHandler,
 * and both ask the presenter to confirm the stored orderId.
 */
package com.sytarel.anliku.activity.discover;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.help.contract.GoodsPayContract;
import com.sytarel.anliku.activity.help.presenter.GoodsPayPresenter;
import com.sytarel.anliku.activity.person.MyWalletActivity;
import com.sytarel.anliku.bean.GoodsInfo;
import com.sytarel.anliku.bean.PayResult;
import com.sytarel.anliku.bean.WxPayInfo;
import com.sytarel.anliku.mdlibrary.BaseActivity;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.myview.ImageViewBg;
import com.sytarel.anliku.network.response.BalanceResponse;
import com.sytarel.anliku.network.response.PayInfoResponse;
import com.sytarel.anliku.utils.StringPriceUtils;
import com.sytarel.anliku.utils.StringTypeUtils;
import com.sytarel.anliku.utils.ToastUtils;
import com.sytarel.anliku.utils.UmengUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GoodsPayActivity extends BaseActivity  implements GoodsPayContract.View {
    TextView tvPayPrice;
    TextView tvTitle;
    TextView tvPrice;
    TextView tvType;
    TextView tvAdd;
    TextView tvDownload;
    ImageViewBg ivIcon;
    GoodsInfo info;
    RadioGroup rg;
    RadioButton rbBalance;
    RadioButton wx;
    GoodsPayPresenter bPresenter;
    /**
     * Label prefix for the balance button; its length is the start offset of every span set in
     * success(), so the spans follow if the text changes.
     */
    String attr = "余额 ";
    /**
     * Suffix appended only when the balance cannot cover the price; it is grey and smaller.
     */
    String notice = " （不足支付）";
    TextView rightTextView;
    private IWXAPI api;
    String alipayInfo;
    WxPayInfo wxpayInfo;
    String orderId;
    /**
     * Set in the click handler before each request; setPayInfo treats 1 as WeChat and any other
     * value as Alipay.
     */
    int payType = 0;//1=微信，2=支付宝，3=余额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_pay);
        bPresenter = new GoodsPayPresenter(this);
        // Registration is needed for the @Subscribe paySuccess(WxPayInfo) to receive WeChat
        // results; onDestroy undoes it.
        EventBus.getDefault().register(this);
        bPresenter.getCoinBalanceInfo();
        String string = getIntent().getStringExtra("info");
        // initView reads info right away, so the extra must be parsed before it runs.
        info = new Gson().fromJson(string, GoodsInfo.class);
        initView();
    }


    private void initView() {
        // The API object is created and registered here so that wxPay can send through it later.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
        ivIcon = findViewById(R.id.iv_icon);
        tvPayPrice = findViewById(R.id.tv_pay_price);
        tvType = findViewById(R.id.tv_type);
        tvTitle = findViewById(R.id.playback_column_title_tv);
        tvPrice = findViewById(R.id.tv_price);
        rbBalance = findViewById(R.id.balance);
        tvDownload = findViewById(R.id.tv_download);
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUtil.EVENT_CLICK_PAY_TURE();
                // -1 means no radio button is checked, so no request is made.
                int checkId = rg.getCheckedRadioButtonId();
                if (checkId == -1) {
                    return;
                }
                switch (checkId) {
                    case R.id.wx:
                        payType = 1;
                        // WeChat passes "1" as the first argument and Alipay passes "4"; both send
                        // the item id and price, and the SDK launch waits for setPayInfo.
                        bPresenter.getPayInfo("1",info.getJbid(), "1", "1", info.getPrice());
                        break;
                    case R.id.ali:
                        payType = 2;
                        bPresenter.getPayInfo("4",info.getJbid(), "1", "1", info.getPrice());
                        break;
                    case R.id.balance:
                        payType = 3;
                        // Balance payment has no pay-info step and uses no SDK.
                        bPresenter.sbCoinBalancePay(info.getJbid(), "1", "1");
                        break;
                }

            }
        });
        rg = findViewById(R.id.rg);
        wx = findViewById(R.id.wx);
        tvAdd = findViewById(R.id.tv_add);
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//跳转充值
                UmengUtil.EVENT_CLICK_PAY_RECHARGE();
                Intent intent = new Intent(activity, MyWalletActivity.class);
                // Request code 1 pairs with onActivityResult, which reloads the balance when the
                // wallet returns result code 1.
                startActivityForResult(intent, 1);
            }
        });
        findViewById(R.id.iv_ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivIcon.setDataValue(info.getImg_square(), info.getImg_square_color());
        tvType.setText(StringTypeUtils.getResourceType(info.getResource_type()));
        tvTitle.setText(info.getTitle());
        // Price shown with "/" and the period; the pay total below uses the same price without the
        // period.
        tvPrice.setText(StringPriceUtils.getPrice(0, info.getPrice(), "", "/", info.getPeriod(), " 嘉分"));
        tvPayPrice.setText(StringPriceUtils.getPrice(0, info.getPrice(), "", "", "", " 嘉分"));
    }


    @Override
    public void success(BaseResponse baseResponse) {
        try {
            // Any cast or number-format failure lands in the catch and leaves the button text as
            // it was.
            String balance = ((BalanceResponse) baseResponse).getBalance();
            Double dbalance = Double.valueOf(balance);
            Double dPrice = Double.valueOf(info.getPrice());
            SpannableString spannableString = null;
            // Example: balance "120" with price "100" enables and checks the balance option and
            // hides recharge. Balance "50" disables it, checks WeChat instead and shows the
            // recharge link.
            if (dbalance >= dPrice) {
                tvAdd.setVisibility(View.GONE);
                rbBalance.setEnabled(true);
                rbBalance.setChecked(true);
                spannableString = new SpannableString(attr + balance + " 嘉分");
            } else {
                tvAdd.setVisibility(View.VISIBLE);
                rbBalance.setEnabled(false);
                wx.setChecked(true);
                spannableString = new SpannableString(attr + balance + " 嘉分" + notice);
                // The notice starts after the label (3 chars), the balance and the " 嘉分" unit (3
                // chars). For balance "50" that is 3+2+3 = 8, running to 8 + notice length.
                spannableString.setSpan(new AbsoluteSizeSpan(14, true), attr.length() + balance.length() + 3, attr.length() + balance.length() + 3 + notice.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), attr.length() + balance.length() + 3, attr.length() + balance.length() + 3 + notice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The label is 14sp and blue.
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, attr.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#88D0F3")), 0, attr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The balance digits are 18sp, bold and blue, spanning from attr.length() to
            // attr.length()+balance.length().
            spannableString.setSpan(new AbsoluteSizeSpan(18, true), attr.length(), attr.length() + balance.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#88D0F3")), attr.length(), attr.length() + balance.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), attr.length(), attr.length() + balance.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The 3-character unit " 嘉分" is 14sp and blue; the hardcoded 3 must match that
            // literal's length.
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), attr.length() + balance.length(), attr.length() + balance.length() + 3,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#88D0F3")), attr.length() + balance.length(), attr.length() + balance.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            rbBalance.setText(spannableString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void paySuccess(BaseResponse baseResponse) {
        ToastUtils.showShort("购买成功");
        setResult(1);
        finish();
    }

    @Override
    public void setPayInfo(BaseResponse baseResponse) {
        PayInfoResponse payInfoResponse = (PayInfoResponse) baseResponse;
        // All three fields are stored; orderId is reused later when either payment callback asks
        // for order confirmation.
        alipayInfo = payInfoResponse.getAlipay_info();
        orderId = payInfoResponse.getOrder_id();
        wxpayInfo = payInfoResponse.getWxpay_info();
        if (payType == 1) {
            wxPay(wxpayInfo);
        } else {
            // Without an Alipay order string the flow simply stops.
            if (alipayInfo == null)
                return;
            aliPay();
        }

    }

    @Subscribe
    public void paySuccess(WxPayInfo wxPayInfo) {
        // The event source is compared with "2", the same tag wxPay writes into extData; other
        // sources are ignored.
        if (wxPayInfo.getSource().equals("2"))
            bPresenter.sbGoodsPayInfo(orderId);
    }

    public void wxPay(WxPayInfo wxPayInfo) {
        PayReq request = new PayReq();
        // Tag carried through the WeChat request; paySuccess(WxPayInfo) filters on source "2".
        request.extData = "2";
        request.appId = "YOUR_WX_APP_ID";
        request.partnerId = wxPayInfo.getPartnerid();
        request.prepayId = wxPayInfo.getPrepayid();
        // Fixed package value for the app pay request; the remaining fields come from the server's
        // pay info.
        request.packageValue = "Sign=WXPay";
        request.nonceStr = wxPayInfo.getNoncestr();
        request.timeStamp = wxPayInfo.getTimestamp();
        request.sign = wxPayInfo.getSign();
        api.sendReq(request);
    }
    public void aliPay() {
        // The Alipay SDK call runs on a worker thread, and its result map is posted to mHandler so
        // it is handled on the thread that created the handler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(alipayInfo, true);
                Message msg = new Message();
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created while the activity is constructed, so it processes on the main thread and can call
     * the presenter there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Wraps the SDK result map so the status code can be read.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            // resultStatus 为 9000、8000 或 6004 时向服务端查询订单状态
            if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000") || TextUtils.equals(resultStatus, "6004")) {
                bPresenter.sbGoodsPayInfo(orderId);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a wallet return with result code 1 reloads the balance; success() then re-evaluates
        // whether balance payment is allowed.
        if (requestCode == 1 && resultCode == 1) {
            bPresenter.getCoinBalanceInfo();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the superclass teardown so no WeChat event reaches a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
