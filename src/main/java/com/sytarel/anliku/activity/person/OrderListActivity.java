/*
 * Shows the user's orders in a paged list with pull-to-refresh and load-more. SpringView callbacks
 * ask the presenter for the first or the next page, and the presenter answers through setList or
 * setNextList, which fill the adapter and pick the footer. Tapping a row opens OrderDetailActivity
 * with that order's id, while the row's send action stores the order in orderHelp and opens the
 * share dialog. getShareEntity builds the share from orderHelp, so a row must have set it before
 * any share choice is handled.
 */
package com.sytarel.anliku.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.liaoinstan.springview.container.AliFooter;
import com.liaoinstan.springview.utils.DensityUtil;
import com.liaoinstan.springview.widget.SpringView;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.MediaControlBaseActivity;
import com.sytarel.anliku.activity.help.contract.OrderListContract;
import com.sytarel.anliku.activity.help.presenter.OrderListPresenter;
import com.sytarel.anliku.adapter.OrderListAdapter;
import com.sytarel.anliku.bean.GoodsInfo;
import com.sytarel.anliku.bean.OrderHelp;
import com.sytarel.anliku.bean.OrderInfo;
import com.sytarel.anliku.mdlibrary.User;
import com.sytarel.anliku.mdlibrary.UserDataManeger;
import com.sytarel.anliku.mdlibrary.myView.springview.DefaultFoot;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.mdlibrary.utils.DisplayUtil;
import com.sytarel.anliku.myview.AliHeaderView;
import com.sytarel.anliku.myview.dialog.ShareChooseDialog;
import com.sytarel.anliku.myview.share.ShareEntity;
import com.sytarel.anliku.myview.share.ShareManager;
import com.sytarel.anliku.network.response.OrderListResponse;

public class OrderListActivity extends MediaControlBaseActivity implements OrderListContract.View,OrderListAdapter.OnClickListener {

    User userInfo;
    SpringView sv;
    OrderListPresenter  presenter;
    AliFooter aliFooter;
    OrderListAdapter hospsListAdapter;
    FrameLayout flTransBottom;
    ShareChooseDialog dialogPlatform;
    RelativeLayout rlAll;
    OrderHelp orderHelp;
    DefaultFoot defaultFoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        presenter = new OrderListPresenter(this);
        initView();
        initShareChooseDialog();
    }

    @Override
    protected boolean isUseFullScreenMode() {
        return true;
    }

    @Override
    protected void onResume() {
        // The float margin is recomputed and the list's scroll listener added on each resume,
        // before super.onResume runs.
        setFloatViewMarginBottom(getFloatViewMarginBottom());

        addRecyclerViewScrollListener((RecyclerView) findViewById(R.id.list));
        super.onResume();
    }

    /**
     * 获取浮窗margin bottom
     */
    @Override
    public float getFloatViewMarginBottom() {
        // Adds the navigation bar height when a bar is present: with a 126 px bar on a density-3
        // screen, the margin is 126 plus about 30 px. Without a bar, it is just the 10dp.
        float bottom = ImmersionBar.hasNavigationBar(this) ?
                getNavigationBarHeight() + DensityUtil.dip2px(this, 10) :
                DensityUtil.dip2px(this, 10);
        return bottom; }

    private void initView() {

        ImageView back = findViewById(R.id.iv_ic_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) back.getLayoutParams();
        // The top margin equals the status bar height, so the back button clears the bar in
        // full-screen mode.
        params.setMargins(0, DisplayUtil.getStatusBarHeight(this),0,0);
        back.setLayoutParams(params);
        flTransBottom = findViewById(R.id.fl_trans_bottom);
        rlAll = findViewById(R.id.rl_all);
        sv = findViewById(R.id.sv);
        // FOLLOW with BOTH lets the list be pulled down to refresh and pulled up to load more.
        sv.setType(SpringView.Type.FOLLOW);
        sv.setGive(SpringView.Give.BOTH);
        sv.setHeader(new AliHeaderView(this,false));
        aliFooter = new AliFooter(this,false);
        // defaultFoot replaces aliFooter once the server reports the last page; onRefresh puts
        // aliFooter back before it asks for the first page again.
        defaultFoot = new DefaultFoot();
        sv.setFooter(aliFooter);
        sv.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                sv.setFooter(aliFooter);
                presenter.getFirstList();
            }

            @Override
            public void onLoadmore() {
                presenter.getNextList();
            }
        });
        RecyclerView rlv = findViewById(R.id.list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        rlv.setLayoutManager(linearLayoutManager);
        hospsListAdapter = new OrderListAdapter(this);
        rlv.setAdapter(hospsListAdapter);
        hospsListAdapter.setOnClickListener(this);

        userInfo = UserDataManeger.getInstance().getUserInfo();

        // The first page is requested only after the adapter exists, since setList writes to it.
        presenter.getFirstList();
    }

    @Override
    public void onItemClick(View view, int position) {
        // The cast assumes the adapter's items are OrderHelp; the tapped row is also kept in
        // orderHelp.
        orderHelp = (OrderHelp) hospsListAdapter.getData().get(position);
        Intent intent = new Intent(activity,OrderDetailActivity.class);
        // This is the same key OrderDetailActivity reads to load the order.
        intent.putExtra("jbid",orderHelp.getOrder_info().getJbid());
        startActivity(intent);
    }

    @Override
    public void SendFriends(OrderHelp orderHelp) {
        // Kept so that getShareEntity shares the row whose send action was tapped.
        this.orderHelp = orderHelp;
        //分享
        showPayChooseDialog();
    }
    /**
     * Toggles the overlay frame bound in initView: showPayChooseDialog shows it, and the dialog's
     * dismiss listener hides it.
     */
    public void showTran(boolean show) {
        if (show){
            flTransBottom.setVisibility(View.VISIBLE);
        }else{
            flTransBottom.setVisibility(View.GONE);
        }
    }
    public void  showPayChooseDialog(){
        showTran(true);
        dialogPlatform.showAtLocation(rlAll, Gravity.BOTTOM, 0, 0);
        // The listener is set again after each show and hides the overlay however the dialog
        // closes.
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
        // Each choice dismisses the dialog first, then shares whatever orderHelp holds at click
        // time.
        dialogPlatform.setOnContentClickListener(new ShareChooseDialog.OnContentClickListener() {
            @Override
            public void onWXClick() {
                dialogPlatform.dismiss();
                ShareManager.getInstance().shareWX(activity,getShareEntity());
            }

            @Override
            public void onCircleItemClick() {
                dialogPlatform.dismiss();
                ShareManager.getInstance().shareWXQ(activity,getShareEntity());
            }

            @Override
            public void onSaveItemClick() {
                dialogPlatform.dismiss();
                Intent intent = new Intent(activity, PlayBillChangeSelfActivity.class);
                activity.startActivity(intent);
            }

            @Override
            public void onWeiBoClick() {
                dialogPlatform.dismiss();
                ShareManager.getInstance().shareWeiBo(activity,getShareEntity());
            }
        });
    }


    /**
      *@desc  : 获取分享entity
      */
    public ShareEntity getShareEntity() {
        // Reads the order and goods of the stored row; unlike the detail screen, it uses the
        // static square image as the picture.
        OrderInfo orderInfo = orderHelp.getOrder_info();
        GoodsInfo goodsInfo = orderHelp.getGoods_info();
        String userName = UserDataManeger.getInstance().getUserInfo().getNickname();
        String title = "赠送您一份课程";
        if (!TextUtils.isEmpty(userName))
            title = userName + "赠送您一份课程";
        String content = goodsInfo.getTitle();
        String url =orderInfo.getGift_h5_url();
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.setShareWeiBoUrl(goodsInfo.getBh5_url());
        shareEntity.setTitle(title);
        shareEntity.setContent(content);
        shareEntity.setShareUrl(url);
        shareEntity.setPicUrl(goodsInfo.getImg_static_square());

        return shareEntity;
    }

    @Override
    public void setList(BaseResponse response) {
        // A refresh empties the adapter's list, then reuses setNextList, so the first page and
        // later pages are handled the same way.
        hospsListAdapter.getData().clear();
        setNextList(response);
    }

    @Override
    public void setNextList(BaseResponse response) {
        // Ends the pull or load animation first, whatever the response holds.
        sv.onFinishFreshAndLoad();

        OrderListResponse responses = (OrderListResponse) response;
        // An end_flag of 0 keeps aliFooter for more pages; any other value switches to
        // defaultFoot.
        if (responses.getEnd_flag()==0){
            sv.setFooter(aliFooter);
        }else{
            sv.setFooter(defaultFoot);
        }
        // Items are appended, so after setList clears the list, the first page starts at position
        // 0.
        hospsListAdapter.addData(responses.getList());
    }
}
