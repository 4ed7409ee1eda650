/*
 * Runs a purchase screen for one item (a GoodsInfo passed as JSON in the "info" extra), where the
 * user picks a quantity from 1 to 50 and pays with points balance, WeChat Pay or Alipay. Quantity
 * edits, whether from the plus and minus buttons, the preset buttons or typing, all go through the
 * TextWatcher, which recomputes the total and calls setPayType. setPayType enables or disables the
 * balance option, depending on whether the balance fetched by GoodsPayPresenter covers that total.
 * Paying asks the presenter for order data, then hands it to the chosen SDK. When the SDK reports
 * back, the screen asks the server to confirm using orderId, and paySuccess closes the screen with
 * result 1.
 */
package com.sytarel.anliku.activity.discover;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.help.contract.GoodsPayContract;
import com.sytarel.anliku.activity.help.presenter.GoodsPayPresenter;
import com.sytarel.anliku.activity.person.MyWalletActivity;
import com.sytarel.anliku.app.MyApplication;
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

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GoodsPaySendActivity extends BaseActivity implements GoodsPayContract.View {

    /**
     * Quantity bounds for the stepper: sum refuses to go below min or above max, and the dimmed
     * icon variants mark each end.
     */
    int min = 1;
    int max = 50;
    LinearLayout llNum;
    ImageViewBg ivIcon;
    TextView tvType;
    TextView tvTitle;
    TextView tvPrice;
    TextView tvNum1;
    TextView tvNum2;
    TextView tvNum3;
    TextView tvNum4;
    TextView tvPayPrice;
    ImageView ivAdd;
    EditText etNum;
    ImageView ivReduce;
    TextView rightTextView;
    RadioButton rbBalance;
    RadioGroup rg;
    RadioButton wx;
    TextView tvDownload;
    GoodsInfo info;
    /**
     * Quantity times unit price as a string, set by sumPrice or defaulted to the unit price in
     * success; the pay button does nothing while it is empty.
     */
    String totalPrice;
    /**
     * Filled only by success; until then Double.parseDouble in setPayType throws, the catch
     * swallows it, and the balance option is left as laid out.
     */
    String balance;
    TextView tvAdd;

    GoodsPayPresenter bPresenter;
    String alipayInfo;//阿里支付
    WxPayInfo wxpayInfo;//微信支付
    /**
     * Set by the pay button just before requesting order data; setPayInfo treats 1 as WeChat and
     * any other value as Alipay.
     */
    int payType = 0; //1微信支付，2阿里支付，3零币支付
    /**
     * Order id from setPayInfo, reused to confirm the payment after either the WeChat event or the
     * Alipay result.
     */
    String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_pay_send);
        UmengUtil.EVENT_CLICK_COLUMN_DETAIL_GIVE();
        bPresenter = new GoodsPayPresenter(this);
        // Registration lets paySuccess(WxPayInfo) receive events; it is undone in onDestroy.
        EventBus.getDefault().register(this);
        bPresenter.getCoinBalanceInfo();
        // info must be parsed before initView, which reads it to fill the header and prices.
        info = new Gson().fromJson(getIntent().getStringExtra("info"), GoodsInfo.class);
        initView();
    }

    /**
     * Steps the quantity by one; setText fires the watcher, which then recomputes the price and
     * highlights a preset. Example: text "2" with isAdd false becomes "1", equals min, and the
     * reduce icon switches to its dimmed form.
     */
    public void sum(boolean isAdd) {
        String num = etNum.getText().toString().trim();
        // An empty field is reset to 1 rather than stepped.
        if (TextUtils.isEmpty(num)) {
            etNum.setText("" + 1);
            etNum.setSelection(etNum.length());
            return;
        }
        int count = Integer.valueOf(num);
        // At a bound the press is ignored, so the count never leaves 1..50 through these buttons.
        if ((!isAdd && count <= min) || (isAdd && count >= max)) {
            return;
        }
        if (isAdd) {
            etNum.setText("" + ++count);
        } else if (!isAdd) {
            etNum.setText("" + --count);
        }

        if (!isAdd && count == min) {
            ivReduce.setImageResource(R.drawable.icon_sum_reduce_);
        } else if (isAdd && count == max) {
            ivAdd.setImageResource(R.drawable.icon_sum_add_);
        } else {
            ivReduce.setImageResource(R.drawable.icon_sum_reduce);
            ivAdd.setImageResource(R.drawable.icon_sum_add);
        }
    }

    private void initView() {
        llNum = findViewById(R.id.ll_num);
        ivIcon = findViewById(R.id.iv_icon);
        tvNum1 = findViewById(R.id.tv_num1);
        tvNum2 = findViewById(R.id.tv_num2);
        tvNum3 = findViewById(R.id.tv_num3);
        tvNum4 = findViewById(R.id.tv_num4);
        // All four preset buttons share one listener; each button's tag holds its quantity as a
        // string.
        tvNum1.setOnClickListener(tvNum);
        tvNum2.setOnClickListener(tvNum);
        tvNum3.setOnClickListener(tvNum);
        tvNum4.setOnClickListener(tvNum);
        tvPayPrice = findViewById(R.id.tv_pay_price);
        ivAdd = findViewById(R.id.iv_add);
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sum(true);
            }
        });
        etNum = findViewById(R.id.et_num);
        etNum.addTextChangedListener(watcher);
        ivReduce = findViewById(R.id.iv_reduce);
        ivReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sum(false);
            }
        });
        tvType = findViewById(R.id.tv_type);
        tvTitle = findViewById(R.id.playback_column_title_tv);
        tvPrice = findViewById(R.id.tv_price);
        rbBalance = findViewById(R.id.balance);
        findViewById(R.id.iv_ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rg = findViewById(R.id.rg);
        wx = findViewById(R.id.wx);
        tvDownload = findViewById(R.id.tv_download);
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paying needs a quantity and a computed total; with no radio checked,
                // getCheckedRadioButtonId returns -1 and nothing happens.
                String num = etNum.getText().toString().trim();
                if (TextUtils.isEmpty(num)) {
                    return;
                }
                if (TextUtils.isEmpty(totalPrice)) {
                    return;
                }
                int id = rg.getCheckedRadioButtonId();
                if (id == -1) return;
                switch (id) {
                    case R.id.ali:
                        payType = 2;
                        // Both SDK channels ask the presenter for order data, differing only in
                        // the first argument ("4" here, "1" for WeChat); the answer arrives in
                        // setPayInfo.
                        bPresenter.getPayInfo("4", info.getJbid(), num, "2", totalPrice);
                        break;
                    case R.id.wx:
                        payType = 1;
                        bPresenter.getPayInfo("1", info.getJbid(), num, "2", totalPrice);
                        break;
                    case R.id.balance:
                        payType = 3;
                        // Balance payment has no SDK step; the presenter's success goes straight
                        // to paySuccess.
                        bPresenter.sbCoinBalancePay(info.getJbid(), num, "2");
                        break;
                }
            }
        });
        tvAdd = findViewById(R.id.tv_add);
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MyWalletActivity.class);
                // Request code 1 pairs with onActivityResult, which refetches the balance when the
                // wallet screen returns result 1.
                startActivityForResult(intent, 1);
            }
        });
        RadioButton ali = findViewById(R.id.ali);
        ivIcon.setDataValue(info.getImg_square(), info.getImg_square_color());
        tvType.setText(StringTypeUtils.getResourceType(info.getResource_type()));
        tvTitle.setText(info.getTitle());
        // The header shows the unit price with its period suffix, and the total line starts at the
        // unit price until the watcher recomputes it.
        tvPrice.setText(StringPriceUtils.getPrice(0, info.getPrice(), "", "/", info.getPeriod(), unit));
        tvPayPrice.setText(StringPriceUtils.getPrice(0, info.getPrice(), "", "", "", unit));
    }

    /**
     * Clears every preset's highlight, then highlights the one whose tag equals tag; a typed
     * amount with no matching preset leaves all of them gray.
     */
    public void setChooseIndex(String tag) {
        setDefault();
        setCheck(tag);
    }

    public void setDefault() {
        for (int i = 0; i < llNum.getChildCount(); i++) {
            // Casts assume every child of llNum is a TextView.
            TextView view = (TextView) llNum.getChildAt(i);
            view.setBackgroundResource(R.drawable.shape_gray_hollow_14_bg);
            view.setTextColor(Color.parseColor("#88D0F3"));
        }
    }

    /**
     * Linear search of llNum's children by tag string; returns -1 when none matches.
     */
    public int getCheckIndex(String tag) {
        for (int i = 0; i < llNum.getChildCount(); i++) {
            TextView view = (TextView) llNum.getChildAt(i);
            if (view.getTag().equals(tag)) {
                return i;
            }
        }
        return -1;
    }

    public void setCheck(String tag) {
        int index = getCheckIndex(tag);
        if (index == -1) return;
        TextView view = (TextView) llNum.getChildAt(index);
        view.setBackgroundResource(R.drawable.shape_blue_hollow_14_bg);
        view.setTextColor(Color.parseColor("#333333"));
    }

    View.OnClickListener tvNum = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag serves twice: as the new quantity text and as the key for highlighting.
            TextView view = (TextView) v;
            etNum.setText((String) view.getTag());
            etNum.setSelection(etNum.length());
            setChooseIndex((String) view.getTag());
        }
    };
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every change, including the setText calls made by sum, the presets and
            // this method itself; each of those setText calls re-enters this method with the new
            // text.
            String item = etNum.getText().toString();
            // Amounts above the maximum are reset to 1
            for (int i = 51; i <= 99; i++) {
                if (item.equals("" + i)) {
                    etNum.setText("1");
                    etNum.setSelection(etNum.length());
                }
            }
            // Zero is replaced by 1, and the nested call for "1" then dims the reduce icon.
            if (item.equals("0")) {
                etNum.setText("" + 1);
                etNum.setSelection(etNum.length());
            } else if (item.equals("1")) {
                ivReduce.setImageResource(R.drawable.icon_sum_reduce_);
            } else if (item.equals("50")) {
                ivAdd.setImageResource(R.drawable.icon_sum_add_);
            } else {
                ivReduce.setImageResource(R.drawable.icon_sum_reduce);
                ivAdd.setImageResource(R.drawable.icon_sum_add);
            }
            // Recompute the total before highlighting, so setPayType sees the current quantity.
            sumPrice();
            setChooseIndex(item);
        }
    };

    /**
     * Multiplies the quantity by the unit price, e.g. "3" × "9.9" gives about 29.7 before
     * StringPriceUtils formats it. It stores that as totalPrice and reruns setPayType so the
     * balance option follows the new total.
     */
    private void sumPrice() {
        String num = etNum.getText().toString().trim();
        // An empty field clears the shown total but keeps the last totalPrice.
        if (TextUtils.isEmpty(num)) {
            tvPayPrice.setText("");
            return;
        }
        if (TextUtils.isEmpty(info.getPrice())) return;
        Double price = Double.parseDouble(num) * Double.parseDouble(info.getPrice());
        totalPrice = StringPriceUtils.getDoubleString(price);
        tvPayPrice.setText(StringPriceUtils.getPrice(0, totalPrice, "", "", "", unit));
        setPayType(totalPrice);
    }

    /**
     * Label pieces joined in setPayType; their lengths define every span offset there.
     */
    String attr = "余额 ";
    String unit = " 嘉分";
    String notice = " （不足支付）";

    @Override
    public void success(BaseResponse response) {
        // Response to getCoinBalanceInfo, which is called on create and again after returning from
        // the wallet.
        BalanceResponse res = (BalanceResponse) response;
        balance = res.getBalance();
        // Before any quantity change, the total defaults to one unit's price.
        if (TextUtils.isEmpty(totalPrice)) {
            totalPrice = info.getPrice();
        }
        setPayType(totalPrice);
    }

    /**
     * Balance at least the price: top-up link hidden, balance option enabled and checked.
     * Otherwise: link shown, balance option disabled, WeChat checked, and the notice appended in
     * smaller gray text.
     */
    public void setPayType(String price) {
        try {
            SpannableString string;
            if (Double.parseDouble(balance) >= Double.parseDouble(price)) {
                tvAdd.setVisibility(View.GONE);
                rbBalance.setEnabled(true);
                rbBalance.setChecked(true);
                string = new SpannableString(attr + balance + unit);
            } else {
                tvAdd.setVisibility(View.VISIBLE);
                rbBalance.setEnabled(false);
                wx.setChecked(true);
                string = new SpannableString(attr + balance + unit + notice);
                string.setSpan(new AbsoluteSizeSpan(14, true), (attr + balance + unit).length(), (attr + balance + unit + notice).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                string.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), (attr + balance + unit).length(), (attr + balance + unit + notice).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Spans follow the text pieces in order. With attr of length 3 and balance "120", the
            // label covers 0..3, the balance 3..6 at 18sp bold, and the unit 6..9.
            string.setSpan(new AbsoluteSizeSpan(14, true), 0, attr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            string.setSpan(new ForegroundColorSpan(Color.parseColor("#88D0F3")), 0, attr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            string.setSpan(new AbsoluteSizeSpan(18, true), attr.length(), attr.length() + balance.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            string.setSpan(new ForegroundColorSpan(Color.parseColor("#88D0F3")), attr.length(), attr.length() + balance.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            string.setSpan(new StyleSpan(Typeface.BOLD), attr.length(), attr.length() + balance.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            string.setSpan(new AbsoluteSizeSpan(14, true), attr.length() + balance.length(), attr.length() + balance.length() + unit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            string.setSpan(new ForegroundColorSpan(Color.parseColor("#88D0F3")), attr.length() + balance.length(), attr.length() + balance.length() + unit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            rbBalance.setText(string);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void paySuccess(BaseResponse response) {
        ToastUtils.showShort("购买成功");
        // Result code 1 tells the caller the purchase went through.
        setResult(1);
        finish();
    }

    @Override
    public void setPayInfo(BaseResponse response) {
        PayInfoResponse res = (PayInfoResponse) response;
        alipayInfo = res.getAlipay_info();
        orderId = res.getOrder_id();
        wxpayInfo = res.getWxpay_info();
        if (payType == 1) {
            wxPay(wxpayInfo);
        } else {
            if (alipayInfo == null) return;
            aliPay();
        }
    }

    /**
     * EventBus subscriber; it acts only when source is "2", the same value wxPay puts in extData,
     * then asks the server to confirm orderId.
     */
    @Subscribe
    public void paySuccess(WxPayInfo info) {
        if (info.getSource().equals("2")) {
            bPresenter.sbGoodsPayInfo(orderId);
        }
    }

    /**
     * Builds a WeChat PayReq from the server's signed fields; packageValue is the fixed string the
     * WeChat SDK expects, and the request goes through the application's shared IWXAPI.
     */
    public void wxPay(WxPayInfo info) {
        PayReq payReq = new PayReq();
        payReq.extData = "2";
        payReq.appId = "YOUR_WECHAT_APP_ID";
        payReq.partnerId = info.getPartnerid();
        payReq.prepayId = info.getPrepayid();
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = info.getNoncestr();
        payReq.timeStamp = info.getTimestamp();
        payReq.sign = info.getSign();
        MyApplication myApplication = (MyApplication) activity.getApplication();
        myApplication.getIWXAPI().sendReq(payReq);
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread and posts its
     * result map to mHandler.
     */
    public void aliPay() {
        final Runnable payRunnable = new Runnable() {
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
     * Created with the no-argument constructor while the activity is built, so messages are
     * handled on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            // Only these three status values trigger server confirmation with orderId; any other
            // status does nothing.
            if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000")
                    || TextUtils.equals(resultStatus, "6004")) {
                bPresenter.sbGoodsPayInfo(orderId);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the wallet request made from tvAdd; the refreshed balance flows through success
        // into setPayType.
        if (requestCode == 1 && resultCode == 1) {
            bPresenter.getCoinBalanceInfo();
        }
    }

    @Override
    protected void onDestroy() {
        // Balances the register call in onCreate so EventBus no longer delivers events to this
        // screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
