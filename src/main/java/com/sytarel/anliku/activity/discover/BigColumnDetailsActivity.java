/*
 * Shows a big column picked by the jbid extra: the presenter fetches its detail, and the result
 * returns through the contract callbacks setInfo, setColumnInfo and onError. setInfo fills the
 * header, summary and price bar, then hands the adapter a flat list that setListData builds from
 * catalogue packages, comments and recommendations. The adapter calls back into onItemClick,
 * onItemColumn, onItemOpen, onItemMoreComment and onComment; onItemOpen fetches a column's member
 * list, which setColumnInfo attaches to that column. The floating view's bottom margin follows the
 * bottom purchase layout's visibility. A login event or a matching activity result reloads the
 * detail, and the share dialog works from the loaded info.
 */
package com.sytarel.anliku.activity.discover;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.liaoinstan.springview.utils.DensityUtil;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.MediaControlBaseActivity;
import com.sytarel.anliku.activity.help.contract.BigColumnDetailsContract;
import com.sytarel.anliku.activity.help.presenter.BigColumnDetailsPresenter;
import com.sytarel.anliku.activity.person.OrderListActivity;
import com.sytarel.anliku.activity.person.PlayBillChangeActivity;
import com.sytarel.anliku.adapter.BigColumnListAdapter;
import com.sytarel.anliku.bean.ColumnGoodsInfo;
import com.sytarel.anliku.bean.ColumnGroupInfo;
import com.sytarel.anliku.bean.ColumnTitleInfo;
import com.sytarel.anliku.bean.CommentHelp;
import com.sytarel.anliku.bean.CommentInfo;
import com.sytarel.anliku.bean.GoodsInfo;
import com.sytarel.anliku.mdlibrary.myView.ErrorEmptyView;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.mdlibrary.utils.DisplayUtil;
import com.sytarel.anliku.myview.DetailsHeadBgView;
import com.sytarel.anliku.myview.LookView;
import com.sytarel.anliku.myview.MLinearLayout;
import com.sytarel.anliku.myview.dialog.ShareChooseDialog;
import com.sytarel.anliku.myview.share.ShareEntity;
import com.sytarel.anliku.myview.share.ShareManager;
import com.sytarel.anliku.network.response.BigColumnDetailsResponse;
import com.sytarel.anliku.network.response.ColumnListResponse;
import com.sytarel.anliku.network.response.CommentInfoResponse;
import com.sytarel.anliku.network.response.LoginResponse;
import com.sytarel.anliku.utils.ActivityOpenUtils;
import com.sytarel.anliku.utils.LoginUtils;
import com.sytarel.anliku.utils.StringTypeUtils;
import com.sytarel.anliku.utils.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 大专栏详情
 */

public class BigColumnDetailsActivity extends MediaControlBaseActivity implements BigColumnDetailsContract.View, BigColumnListAdapter.OnClickListener {

    /**
     * Created in onCreate before initView, because initView ends by calling getBigColumnDetail on
     * it.
     */
    BigColumnDetailsPresenter bPresenter;
    /**
     * Set true at the end of setInfo; until then the global layout listener on rlTop stays
     * registered.
     */
    boolean isLoad = false;
    /**
     * Purchase flag from the detail; 1 hides the price button and lifts the paywall in
     * onItemClick, and the value is also passed to the adapter and to the comment list.
     */
    int hasBuy;
    String jbid;
    private MLinearLayout mBottomViewLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_column_details);
        EventBus.getDefault().register(this);
        // EventBus registration and presenter creation must come before initView, since initView
        // starts the detail request and loginSuccess may call the presenter.
        bPresenter = new BigColumnDetailsPresenter(this);
        jbid = getIntent().getStringExtra("jbid");
        initView();
        initWebView();
        initShareChooseDialog();
        mBottomViewLayout = findViewById(R.id.big_column_bottom_layout);
        // Gone or invisible both count as no bottom bar and get the small margin; visible gets the
        // large one.
        mBottomViewLayout.setIOnViewVisibilityChangeListener(new MLinearLayout.IOnViewVisibilityChangeListener() {
            @Override
            public void onViewVisibilityChange(int visibility) {
                if (View.GONE == visibility || View.INVISIBLE == visibility) {
                    setFloatViewHeight(false);
                } else if (View.VISIBLE == visibility) {
                    setFloatViewHeight(true);
                }
            }
        });
    }

    /**
     * 设置 FloatViewMarginBottom 的 高度
     */
    private void setFloatViewHeight(boolean isHaveBottom) {

        if (ImmersionBar.hasNavigationBar(this)) {
            // Margin is 59 dp with the bottom bar or 10 dp without, plus the navigation bar height
            // when there is one; e.g. at density 2 with the bar and a 96 px navigation bar, that
            // is 118 + 96 = 214 px.
            setFloatViewMarginBottom(isHaveBottom ? DensityUtil.dip2px(this, 59) + getNavigationBarHeight()
                    : DensityUtil.dip2px(this, 10) + getNavigationBarHeight());
        } else {
            setFloatViewMarginBottom(isHaveBottom ? DensityUtil.dip2px(this, 59)
                    : DensityUtil.dip2px(this, 10));
        }
        addFloatView();

    }

    @Override
    protected void onResume() {
        // The margin is recomputed on every resume from mBottomViewLayout.isVisibility(), because
        // the bar may have changed while the activity was paused.
        addScrollViewScrollListener((ScrollView) findViewById(R.id.rootView));
        super.onResume();
        setFloatViewHeight(mBottomViewLayout.isVisibility());
    }

    public void showPayChooseDialog() {
        // The dim overlay is shown first and hidden again by the dismiss listener, so every way of
        // closing the dialog also clears the overlay.
        showTran(true);
        dialogPlatform.showAtLocation(rlAll, Gravity.BOTTOM, 0, 0);
        dialogPlatform.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showTran(false);
            }
        });
    }

    RelativeLayout rlAll;
    FrameLayout flTransBottom;
    ShareChooseDialog dialogPlatform;

    public void showTran(boolean is) {
        if (is) {
            flTransBottom.setVisibility(View.VISIBLE);
        } else {
            flTransBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Each share option dismisses the dialog and then uses info, which is non-null by the time any
     * option can be picked: the share icon that opens the dialog is made visible only after
     * setInfo has a non-null info.
     */
    private void initShareChooseDialog() {
        rlAll = (RelativeLayout) findViewById(R.id.rl_all);
        flTransBottom = (FrameLayout) findViewById(R.id.fl_trans_bottom);
        dialogPlatform = new ShareChooseDialog(this);
        dialogPlatform.setIsShow();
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
                // Unlike the other options, saving sends the whole GoodsInfo to
                // PlayBillChangeActivity instead of a ShareEntity.
                Intent intent = new Intent(activity, PlayBillChangeActivity.class);
                intent.putExtra("info",info);
                activity.startActivity(intent);
            }

            @Override
            public void onWeiBoClick() {
                dialogPlatform.dismiss();
                ShareManager.getInstance().shareWeiBo(activity, getShareEntity());
            }
        });

    }

    @Subscribe
    public void loginSuccess(LoginResponse response) {
        // A login reloads the detail so purchase state and prices are refreshed; this happens even
        // when the dialog is null, which only skips the poster toggle below.
        if (bPresenter != null) {
            bPresenter.getBigColumnDetail(jbid);
        }
        if (dialogPlatform == null) return;
        // The poster option is shown only when the login response carries a non-empty token.
        if (TextUtils.isEmpty(response.getToken())) {
            dialogPlatform.setPlayBillShow(View.GONE);
        } else {
            dialogPlatform.setPlayBillShow(View.VISIBLE);
        }


    }

    @Override
    protected void onDestroy() {
        // look_view is released before super.onDestroy, and the EventBus subscription is dropped
        // afterwards.
        if (look_view != null) look_view.destroy();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Requires info to be loaded; Weibo gets bh5_url while the other targets use h5_url, and the
     * square image is the picture.
     */
    public ShareEntity getShareEntity() {
        String title = info.getTitle();
        String summary = info.getSummary();
        String h5_url = info.getH5_url();
        ShareEntity entity = new ShareEntity();
        entity.setShareWeiBoUrl(info.getBh5_url());
        entity.setTitle(title);
        entity.setContent(summary);
        entity.setShareUrl(h5_url);
        entity.setPicUrl(info.getImg_square());
        return entity;
    }

    // js 通信接口
    @JavascriptInterface
    public void resize(final float height) {
        // JavaScript interface methods are called off the main thread, so the resize is posted to
        // the UI thread; the float height is cut to an int, e.g. 812.7 becomes 812.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                look_view.resize((int) height);
            }
        });

    }

    private DetailsHeadBgView details_head_view;
    private LookView look_view;

    private TextView tvTitle;
    ErrorEmptyView llEmpty;
    View vWbLine;

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        details_head_view = (DetailsHeadBgView) findViewById(R.id.details_head_view);
        look_view = (LookView) findViewById(R.id.look_view);
        llEmpty = (ErrorEmptyView) findViewById(R.id.ll_empty);
        vWbLine = findViewById(R.id.v_wb_line);
        findViewById(R.id.iv_ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BigColumnDetailsActivity.this.finish();
            }
        });

        // Hidden until setInfo receives a non-null info, so the share dialog cannot be opened
        // without data.
        imageView = (ImageView) findViewById(R.id.iv_share);
        imageView.setVisibility(View.INVISIBLE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPayChooseDialog();
            }
        });
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        TextView tv_send = (TextView) findViewById(R.id.tv_send);
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both purchase buttons stop here when LoginUtils.startLogin returns true;
                // otherwise they pass the loaded info on.
                if (LoginUtils.startLogin(activity)) return;
                ActivityOpenUtils. startSendPay(activity, info);
            }
        });
        tvPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtils.startLogin(activity)) return;
                ActivityOpenUtils. startPay(activity, info);
            }
        });
        rlTop = (RelativeLayout) findViewById(R.id.rl_top);
        ViewTreeObserver vto = rlTop.getViewTreeObserver();
        // The listener does nothing but remove itself on the first layout pass after isLoad
        // becomes true.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isLoad) {
                    rlTop.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                }

            }
        });
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvCurrentSpeed = (TextView) findViewById(R.id.tv_current_speed);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvEye = (TextView) findViewById(R.id.tv_eye);
        rootView = (ScrollView) findViewById(R.id.rootView);
        RelativeLayout rlMyTitle = (RelativeLayout) findViewById(R.id.my_title);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlMyTitle.getLayoutParams();
        // The title bar is pushed down by the status bar height, because isUseFullScreenMode
        // returns true and content otherwise draws under the status bar.
        layoutParams.setMargins(0, DisplayUtil.getStatusBarHeight(this), 0, 0);
        rlMyTitle.setLayoutParams(layoutParams);

        RecyclerView listContent = (RecyclerView) findViewById(R.id.list_content);
        // The list never scrolls by itself; all scrolling comes from the enclosing ScrollView
        // rootView, which also gets the scroll listener in onResume.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BigColumnDetailsActivity.this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        listContent.setLayoutManager(linearLayoutManager);

        listGoodsGroupAdapter = new BigColumnListAdapter(this);
        listContent.setAdapter(listGoodsGroupAdapter);
        listGoodsGroupAdapter.setOnClickListener(this);
        // The request is sent only after the adapter is attached, so setInfo always has a list to
        // fill.
        bPresenter.getBigColumnDetail(jbid);
    }

    ImageView imageView;
    RelativeLayout rlTop;
    TextView tvCurrentSpeed;
    TextView tvType;
    TextView tvPrice;
    TextView tvContent;
    TextView tvName;
    TextView tvEye;
    LinearLayout llBottom;
    ScrollView rootView;
    BigColumnListAdapter listGoodsGroupAdapter;

    @Override
    public void setInfo(BaseResponse basebResponse) {
        // The cast assumes the presenter passes a BigColumnDetailsResponse here.
        BigColumnDetailsResponse response = (BigColumnDetailsResponse) basebResponse;
        info = response.getInfo();
        if (info != null) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            // A missing info is routed to onError with an Exception that has no message, so the
            // empty view gets a null message.
            onError(new Exception());
            return;
        }
        details_head_view.setData(info.getImg_square(), StringTypeUtils.getResourceType(info.getResource_type()));
        // Without content, both the content view and its divider line are hidden.
        if (TextUtils.isEmpty(info.getContent())) {
            look_view.setVisibility(View.GONE);
            vWbLine.setVisibility(View.GONE);


        } else {
            look_view.setVisibility(View.VISIBLE);
            vWbLine.setVisibility(View.VISIBLE);
            look_view.setData(info.getContent(), info.getTitle());
        }

        tvCurrentSpeed.setText("已更新" + info.getRenewal_count() + "套");
        tvEye.setText(info.getView_count() + "");
        tvContent.setText(info.getSummary());
        llBottom.setVisibility(View.VISIBLE);
        mBottomViewLayout.setVisibility(View.VISIBLE);
        setFloatViewHeight(true);


        hasBuy = info.getHas_buy();
        // Any value other than 1 counts as not bought and shows the subscribe button with the
        // price.
        if (hasBuy == 1) {
            tvPrice.setVisibility(View.GONE);
            hasBuy = 1;
        } else {
            tvPrice.setVisibility(View.VISIBLE);
            tvPrice.setText("订阅大专栏:  " + info.getPrice() + " 嘉分");

        }

        try {
            // A price of exactly 0 hides the whole bottom layout and sets the small margin; a
            // value that is not a long, e.g. "9.9", throws, is caught, and leaves the bar shown.
            long price = Long.parseLong(info.getPrice());
            if (price == 0) {
                findViewById(R.id.big_column_bottom_layout).setVisibility(View.GONE);
                setFloatViewHeight(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvName.setText(info.getTitle());
        tvTitle.setText(info.getTitle());
        // The purchase state is given to the adapter before the new list, so the rows are drawn
        // with it.
        listGoodsGroupAdapter.setHasBuy(hasBuy);
        ArrayList<Object> listData = setListData(response);
        listGoodsGroupAdapter.notifyChange(listData);
        isLoad = true;
    }

    GoodsInfo info;

    @Override
    public void setColumnInfo(BaseResponse baseResponse, ColumnTitleInfo columnTitleInfo) {
        ColumnListResponse response = (ColumnListResponse) baseResponse;
        // The fetched list is stored on the same ColumnTitleInfo that onItemOpen passed in, and
        // the whole adapter is refreshed to redraw it.
        ArrayList<ColumnGoodsInfo> list = response.getList();
        columnTitleInfo.setList(list);
        listGoodsGroupAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Exception e) {
        // The scroll content and both bottom bars are hidden, and the floating view falls back to
        // the small margin.
        llEmpty.setType(1);
        rootView.setVisibility(View.GONE);
        llBottom.setVisibility(View.GONE);
        mBottomViewLayout.setVisibility(View.GONE);
        setFloatViewHeight(false);
        llEmpty.setType(1);
        llEmpty.getTvEmpty().setText(e.getMessage());
    }

    public ArrayList<Object> setListData(BigColumnDetailsResponse response) {
        ArrayList<Object> list = new ArrayList<>();
        // The goods, packages and comment objects are dereferenced without null checks, so the
        // response must contain all of them; only the inner lists are checked.
        ArrayList<ColumnTitleInfo> packages = response.getGoods().getPackages().getList();
        CommentInfoResponse comment = response.getComment();
        int total_nums = comment.getTotal_nums();
        ArrayList<CommentInfo> commentList = comment.getList();
        ArrayList<GoodsInfo> rec_goods = response.getRec_goods();
        // Example: 2 packages, 3 comments out of 10 total and no recommendations give 8 entries: a
        // catalogue header, 2 packages, a comment header showing 10, 3 comments and a
        // CommentHelp(3).
        if (packages != null && packages.size() > 0) {
            list.add(new ColumnGroupInfo("目录"));
            list.addAll(packages);
        }
        if (commentList != null && commentList.size() > 0) {
            list.add(new ColumnGroupInfo("学习心得(" + total_nums + ")"));
            list.addAll(commentList);
            list.add(new CommentHelp(commentList.size()));
        } else {
            list.add(new ColumnGroupInfo("学习心得"));
            list.add(new CommentHelp(commentList == null ? 0 : commentList.size()));
        }
        if (rec_goods != null && rec_goods.size() > 0) {
            list.add(new ColumnGroupInfo("相关推荐"));
            list.addAll(rec_goods);
        }
        return list;
    }

    @Override
    public void onItemClick(ColumnGoodsInfo info, ColumnTitleInfo columnInfo) {
        if (LoginUtils.startLogin(activity)) return;
        // An item is blocked only when the column is not bought and the item is not free (is_free
        // 0); otherwise it opens with its parent column's title and jbid.
        if(hasBuy != 1 && info.getIs_free() == 0){
            ToastUtils.showShort("请订阅大专栏或者购买该课程的相关专栏");
            return;
        }
        ActivityOpenUtils. start(activity, info.getResource_type(), info.getJbid(), columnInfo.getTitle(), columnInfo.getJbid());
    }

    @Override
    public void onItemColumn(ColumnTitleInfo columnInfo) {
        // Opening a column needs neither login nor purchase, and no parent title or id is passed.
        ActivityOpenUtils. start(activity, columnInfo.getResource_type(), columnInfo.getJbid(), null, null);
    }
    @Override
    public void onItemOpen(ColumnTitleInfo columnTitleInfo) {
        // The member list for this column arrives later in setColumnInfo.
        bPresenter.getMemberColumnList(columnTitleInfo.getJbid(), columnTitleInfo);
    }

    @Override
    public void onItemMoreComment() {
        Intent intent = new Intent(this, CommentListActivity.class);
        intent.putExtra("jbid", jbid);
        // The purchase flag goes along so the comment list knows this user's state.
        intent.putExtra("hasBuy", hasBuy);
        startActivity(intent);
    }

    @Override
    public void onComment() {
        // Writing a comment requires login; the edit screen gets only the column jbid.
        if (LoginUtils.startLogin(this)) return;
        Intent intent = new Intent(this, CommentEditActivity.class);
        intent.putExtra("jbid", jbid);
        startActivity(intent);
    }
    @Override
    protected boolean isUseFullScreenMode() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with both request code and result code equal to 1 reloads the detail and
        // then opens the order list.
        if (requestCode == 1 && resultCode == 1) {
            bPresenter.getBigColumnDetail(jbid);
            startActivity(new Intent(activity, OrderListActivity.class));
        }
    }


    public void initWebView() {
    }
}
