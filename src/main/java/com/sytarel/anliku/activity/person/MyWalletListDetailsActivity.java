/*
 * Shows the details of one recharge order. The order id comes from the "orderId" intent extra, and
 * the presenter returns the data through setInfo. setInfo fills the text views that initView
 * assigned: amounts, order number, payment time, and labels for the purchase channel and payment
 * method.
 */
package com.sytarel.anliku.activity.person;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.help.contract.MyWalletListDetailsContract;
import com.sytarel.anliku.activity.help.presenter.MyWalletListDetailsPresenter;
import com.sytarel.anliku.bean.WalletRechargeInfo;
import com.sytarel.anliku.mdlibrary.BaseActivity;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.mdlibrary.utils.TimeUtils;
import com.sytarel.anliku.network.response.WalletDetailsResponse;
import com.sytarel.anliku.utils.StringPriceUtils;

public class MyWalletListDetailsActivity extends BaseActivity implements MyWalletListDetailsContract.View {
    MyWalletListDetailsPresenter presenter;
    TextView tvPayMoney;
    TextView tvGetMoney;
    TextView tvOrderNum;
    TextView tvPayType;
    TextView tvPayWhere;
    TextView tvPayTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet_list_detail);
        presenter = new MyWalletListDetailsPresenter(this);
        String orderId = getIntent().getStringExtra("orderId");
        // The detail reply writes to views that initView assigns, so it must not be delivered
        // before initView runs.
        presenter.getWalletDetail(orderId);
        initView();
    }

    private void initView() {
        tvPayMoney = findViewById(R.id.tv_pay_money);
        tvGetMoney = findViewById(R.id.tv_get_money);

        tvOrderNum = findViewById(R.id.tv_order_num);
        tvPayType = findViewById(R.id.tv_pay_type);

        tvPayWhere = findViewById(R.id.tv_pay_where);
        tvPayTime = findViewById(R.id.tv_pay_time);
        findViewById(R.id.iv_ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setInfo(BaseResponse data) {
        WalletDetailsResponse res = (WalletDetailsResponse) data;
        WalletRechargeInfo orderInfo = res.getOrder_info();
        int channel = orderInfo.getChannel();
        int payType = orderInfo.getPay_type();
        // Example: a true_money of "50" shows "充值金额50元", meaning a recharge amount of 50 yuan.
        tvPayMoney.setText("充值金额" + orderInfo.getTrue_money() + "元");
        tvGetMoney.setText(StringPriceUtils.getPrice(0, orderInfo.getJb_coin(), "+", "", "", " 嘉分"));
        tvOrderNum.setText(StringPriceUtils.getOrderInfo("订单号：", orderInfo.getOrder_id()));
        // pay_time is unboxed to a long and formatted by TimeUtils.getWholeTime before it gets its
        // label.
        tvPayTime.setText(StringPriceUtils.getOrderInfo("付款时间：", TimeUtils.getWholeTime(orderInfo.getPay_time().longValue())));
        String channelName = "";
        // Channel 1 means an in-app purchase and 2 means WeChat H5; any other value, including 0,
        // shows "其他", meaning other.
        switch (channel) {
            case 1:
                channelName = "APP内购买";
                break;
            case 2:
                channelName = "微信h5";
                break;
            default:
                channelName = "其他";
                break;
        }
        tvPayWhere.setText(StringPriceUtils.getOrderInfo("购买渠道：", channelName));
        String typeName = "";
        // Pay type 1 is WeChat and 2 is the 嘉分 balance; any other value falls through to Alipay.
        switch (payType) {
            case 1:
                typeName = "微信";
                break;
            case 2:
                typeName = "嘉分余额";
                break;
            default:
                typeName = "支付宝";
                break;
        }
        tvPayType.setText(StringPriceUtils.getOrderInfo("支付方式：", typeName));


    }
}
