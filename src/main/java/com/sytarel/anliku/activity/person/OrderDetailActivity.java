/*
 * Shows one order's details: the screen reads the order id from the launching intent, asks the
 * presenter for that order, and fills its views when the presenter calls success with the
 * response. The order type picks one of three layouts: a purchase block, a gift block with claim
 * progress and a claimer list, or a redemption block, each listing its order facts as generated
 * text rows. The goods and order objects that success saves also feed getShareEntity, which the
 * share dialog calls when the user sends the gift on, so success must have run before any share
 * choice is handled.
 */
package com.sytarel.anliku.activity.person;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.help.contract.OrderDetailContract;
import com.sytarel.anliku.activity.help.presenter.OrderDetailPresenter;
import com.sytarel.anliku.adapter.OrderUserAdapter;
import com.sytarel.anliku.bean.GoodsInfo;
import com.sytarel.anliku.bean.OrderInfo;
import com.sytarel.anliku.bean.OrderUserInfo;
import com.sytarel.anliku.mdlibrary.BaseActivity;
import com.sytarel.anliku.mdlibrary.UserDataManeger;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.mdlibrary.utils.DisplayUtil;
import com.sytarel.anliku.mdlibrary.utils.TimeUtils;
import com.sytarel.anliku.myview.ImageViewBg;
import com.sytarel.anliku.myview.dialog.ShareChooseDialog;
import com.sytarel.anliku.myview.share.ShareEntity;
import com.sytarel.anliku.myview.share.ShareManager;
import com.sytarel.anliku.network.response.OrderDetailResponse;

import java.util.ArrayList;

public class OrderDetailActivity extends BaseActivity implements OrderDetailContract.View{
    /**
     * Order id taken from the launching intent under the key "jbid", the same key
     * OrderListActivity puts; it goes to the presenter as it is, null included when the extra is
     * missing.
     */
    String jbid;
    /**
     * The order data and the goods data in info are both set only by success and stay null until
     * then; getShareEntity reads them again later.
     */
    OrderInfo orderInfo;
    ImageViewBg image_head;
    TextView tv_jbf;
    TextView tv_jbf_two;
    TextView tv_sf;
    /**
     * Holds the generated rows for purchase and redemption orders, while ll_du wraps the gift
     * section and ll_two holds the gift rows.
     */
    LinearLayout ll_dui_group;
    LinearLayout ll_two;
    LinearLayout ll_du;
    TextView tvSendEmpty;
    TextView tvSendTo;
    TextView tvSendNum;
    TextView ll_zs_time;
    OrderDetailPresenter presenter;
    TextView tvTitle;
    TextView tvContent;
    GoodsInfo info;
    TextView tvOrderState;
    LinearLayout llBottom;
    FrameLayout flTransBottom;
    RelativeLayout rlAll;
    ShareChooseDialog dialogPlatform;
    RecyclerView rlv;
    /**
     * Lists the users who claimed the gift; it is filled only in the gift branch of success.
     */
    OrderUserAdapter orderUserAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // The presenter is created first because the next two lines use it. The detail request is
        // sent before initView binds the views, and success later fills those views.
        presenter = new OrderDetailPresenter(this);
        jbid = getIntent().getStringExtra("jbid");
        presenter.getOrderDetailInfo(jbid);
        initView();
        // The share dialog is built once here and reused on every showPayChooseDialog call.
        initShareChooseDialog();
    }

    @Override
    protected boolean isUseFullScreenMode() {
        return true;
    }

    private void initView() {
        rlAll = findViewById(R.id.rl_all);

        ImageView back = findViewById(R.id.iv_ic_back);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) back.getLayoutParams();
        // The top margin equals the status bar height, so the button sits below the bar while
        // isUseFullScreenMode returns true.
        params.setMargins(0, DisplayUtil.getStatusBarHeight(this),0,0);
        back.setLayoutParams(params);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvOrderState = findViewById(R.id.tv_order_state);
        image_head = findViewById(R.id.image_head);
        tvTitle = findViewById(R.id.playback_column_title_tv);
        tvContent = findViewById(R.id.tv_content);
        tv_jbf = findViewById(R.id.tv_jbf);
        tv_jbf_two = findViewById(R.id.tv_jbf_two);
        tv_sf = findViewById(R.id.tv_sf);
        ll_dui_group = findViewById(R.id.ll_dui_group);
        ll_two = findViewById(R.id.ll_two);
        ll_du = findViewById(R.id.ll_du);
        tvSendEmpty = findViewById(R.id.tv_dh_no);
        tvSendTo = findViewById(R.id.tv_eye);
        tvSendNum = findViewById(R.id.tv_lq);
        ll_zs_time = findViewById(R.id.ll_zs_time);
        // This share button only matters for gift orders; success shows it while some copies are
        // still unclaimed.
        tvSendTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享
                showPayChooseDialog();
            }
        });
        rlv = findViewById(R.id.rlv);
        // Vertical scrolling is turned off in the layout manager, so the claimer list does not
        // scroll by itself inside the page.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rlv.setLayoutManager(linearLayoutManager);
        orderUserAdapter = new OrderUserAdapter(this);
        rlv.setAdapter(orderUserAdapter);
    }

    public void showTran(boolean show) {
        // the overlay is never bound in this screen
        if (flTransBottom == null) {
            return;
        }
        if (show) {
            flTransBottom.setVisibility(View.VISIBLE);
        } else {
            flTransBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the overlay, then the dialog pinned to the bottom of rlAll. The dismiss listener is
     * set again on each call and hides the overlay however the dialog closes.
     */
    public void showPayChooseDialog() {
        showTran(true);
        dialogPlatform.showAtLocation(rlAll, Gravity.BOTTOM, 0, 0);
        dialogPlatform.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showTran(false);
            }
        });
    }

    private void initShareChooseDialog() {
        dialogPlatform = new ShareChooseDialog(this);
        dialogPlatform.setIsShow();
        dialogPlatform.setPlayBillShow(View.GONE);
        // Every share choice dismisses the dialog first, then builds a fresh ShareEntity from the
        // data saved by success.
        dialogPlatform.setOnContentClickListener(new ShareChooseDialog.OnContentClickListener() {
            @Override
            public void onWXClick() {
                dialogPlatform.dismiss();
                ShareManager.getInstance().shareWX(activity, getShareEntity());
            }

            @Override
            public void onCircleItemClick() {
                dialogPlatform.dismiss();
                ShareManager.getInstance().shareWXQ(activity, getShareEntity());
            }

            @Override
            public void onSaveItemClick() {
                dialogPlatform.dismiss();
                // The save choice opens PlayBillChangeSelfActivity with no extras instead of
                // sharing.
                Intent intent = new Intent(activity, PlayBillChangeSelfActivity.class);
                activity.startActivity(intent);
            }

            @Override
            public void onWeiBoClick() {
                dialogPlatform.dismiss();
                ShareManager.getInstance().shareWeiBo(activity, getShareEntity());
            }
        });
    }

    /**
     * Builds the gift share from the saved goods and order: the goods title is the content, the
     * order's gift page is the link, bh5_url is the Weibo link and the square image is the
     * picture.
     */
    public ShareEntity getShareEntity() {
        String userName = UserDataManeger.getInstance().getUserInfo().getNickname();
        String title = "赠送您一份课程";
        // With the nickname A, the title becomes A followed by the fixed phrase; an empty or null
        // nickname keeps the phrase alone, because TextUtils.isEmpty treats null as empty.
        if (!TextUtils.isEmpty(userName))
            title = userName + "赠送您一份课程";
        String content = info.getTitle();
        String url = orderInfo.getGift_h5_url();
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.setShareWeiBoUrl(info.getBh5_url());
        shareEntity.setTitle(title);
        shareEntity.setContent(content);
        shareEntity.setShareUrl(url);
        shareEntity.setPicUrl(info.getImg_square());

        return shareEntity;
    }

    @Override
    public void success(BaseResponse responses) {
        // The cast relies on the presenter passing an OrderDetailResponse; any other type throws
        // ClassCastException.
        OrderDetailResponse response = (OrderDetailResponse) responses;
        info = response.getGoods_info();
        orderInfo = response.getOrder_info();
        image_head.setDataValue100(info.getImg_square(), info.getImg_square_color());
        tv_jbf.setText(info.getPrice() + " 嘉分 x " + orderInfo.getTotal_num() + "份");
        tv_jbf_two.setText(info.getPrice() + " 嘉分");
        // The paid line is the price times the copy count. With a price of 10 and 3 copies it ends
        // in 30.0, because a double is concatenated.
        tv_sf.setText("实付：" + Double.valueOf(info.getPrice()) * orderInfo.getTotal_num() + " 嘉分");
        int type = orderInfo.getType();
        int pay_type = orderInfo.getPay_type();
        int channel = orderInfo.getChannel();
        // Both sections are hidden first, so only the matching branch below turns one on.
        ll_du.setVisibility(View.GONE);
        ll_dui_group.setVisibility(View.GONE);
        // Type 1 is a purchase, shown with payment method and channel rows. A pay_type of 1 or 2
        // gets its own label and every other value gets the third; channel works the same way with
        // its own three labels.
        if (type == 1) {
            ll_dui_group.setVisibility(View.VISIBLE);
            findViewById(R.id.view_dh).setVisibility(View.VISIBLE);
            tvOrderState.setText("购买成功");
            tvOrderState.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.dingdan_icon_goumai, 0, 0, 0);
            String[] ts = {
                    "订单号：" + orderInfo.getJbid(),
                    "支付方式：" + (pay_type == 1 ? "微信" : pay_type == 2 ? "嘉分余额" : "支付宝"),
                    "购买渠道：" + (channel == 1 ? "APP内购买" : channel == 2 ? "微信h5" : "其他"),
                    "付款时间：" + TimeUtils.getWholeTime(orderInfo.getTime())
            };
            addView(ts, ll_dui_group);
        } else if (type == 2) {
            ll_du.setVisibility(View.VISIBLE);
            String[] ts = {
                    "订单号：" + orderInfo.getJbid(),
                    "支付方式：" + (pay_type == 1 ? "微信" : pay_type == 2 ? "嘉分余额" : "支付宝"),
                    "购买渠道：" + (channel == 1 ? "APP内购买" : channel == 2 ? "微信h5" : "其他"),
                    "付款时间：" + TimeUtils.getWholeTime(orderInfo.getTime())
            };
            tvOrderState.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.dingdan_icon_zengsong, 0, 0, 0);
            ll_zs_time.setText("领取有效期至：" + TimeUtils.getYYYYMD(orderInfo.getDue_date()));
            // The group is cleared before adding, so a repeated success call does not stack a
            // second set of rows in it.
            ll_two.removeAllViews();
            addView(ts, ll_two);
            // Copies remain unclaimed while use_num differs from total_num. For 5 copies with 2
            // claimed, the line reports 2 of 5 and the share button is shown; with 0 claimed, it
            // says none has been claimed yet.
            if (orderInfo.getTotal_num() != orderInfo.getUse_num()) {

                tvSendTo.setVisibility(View.VISIBLE);
                if (orderInfo.getUse_num() == 0) {
                    tvSendNum.setText("共" + orderInfo.getTotal_num() + "份，暂未被领取");
                } else {
                    tvSendNum.setText("共" + orderInfo.getTotal_num() + "份，已领取" + orderInfo.getUse_num() + "份");
                }
                tvOrderState.setText("赠送中...");
            } else {
                tvOrderState.setText("赠送完成");
                tvSendNum.setText("共" + orderInfo.getTotal_num() + "份，已领完");
            }
            ArrayList<OrderUserInfo> mList = response.getGift_list();
            // An empty gift list shows the empty text and hides the recycler; otherwise the
            // claimers are appended to the adapter.
            if (mList.size() == 0) {
                tvSendEmpty.setVisibility(View.VISIBLE);
                rlv.setVisibility(View.GONE);
            } else {
                tvSendEmpty.setVisibility(View.GONE);
                rlv.setVisibility(View.VISIBLE);
                orderUserAdapter.addData(mList);
            }
        } else {
            ll_dui_group.setVisibility(View.VISIBLE);
            findViewById(R.id.view_dh).setVisibility(View.VISIBLE);
            tvOrderState.setText("兑换成功");
            tvOrderState.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.dingdan_icon_duihuan, 0, 0, 0);
            String[] ts = {
                    "订单号：" + orderInfo.getJbid(),
                    "兑换时间：" + TimeUtils.getWholeTime(orderInfo.getTime()),
                    "兑换渠道：" + (channel == 1 ? "APP内兑换" : channel == 2 ? "微信h5" : "其他"),
            };
            addView(ts, ll_dui_group);
        }
        tvTitle.setText(info.getTitle());
        tvContent.setText(info.getSummary());

    }

    /**
     * Appends one grey 13sp row per string to group. Every row but the last gets a 5dp bottom
     * margin, so four strings leave three gaps.
     */
    private void addView(String[] ts, LinearLayout group) {
        for (int i = 0; i < ts.length; i++) {
            TextView textView = new TextView(this);
            textView.setText(ts[i]);
            textView.setTextColor(Color.parseColor("#ff999999"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            if (i != ts.length - 1) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = DisplayUtil.dip2px(getApplicationContext(), 5);
                textView.setLayoutParams(params);
            }

            group.addView(textView);
        }
    }


}
