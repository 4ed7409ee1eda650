/*
 * Shows a membership detail screen identified by the "jbid" intent extra. onCreate makes the
 * presenter, and initView asks it for details; the presenter answers through setInfo,
 * setColumnInfo or onError. setInfo binds the header, web content and price bar, then builds a
 * mixed list of section headers, column packages, resources, comments and recommendations for
 * MemberListAdapter. Taps in that list come back through the adapter listener methods, which open
 * other screens or fetch a column's contents. An EventBus login event reloads the details, and the
 * floating view's bottom margin follows the bottom bar's visibility.
 */
package com.sytarel.anliku.activity.discover;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.widget.CheckBox;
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
import com.sytarel.anliku.activity.help.contract.MemberDetailsContract;
import com.sytarel.anliku.activity.help.presenter.MemberDetailsPresenter;
import com.sytarel.anliku.activity.person.OrderListActivity;
import com.sytarel.anliku.activity.person.PlayBillChangeActivity;
import com.sytarel.anliku.adapter.MemberListAdapter;
import com.sytarel.anliku.bean.ColumnGoodsInfo;
import com.sytarel.anliku.bean.ColumnTitleInfo;
import com.sytarel.anliku.bean.CommentHelp;
import com.sytarel.anliku.bean.CommentInfo;
import com.sytarel.anliku.bean.GoodsInfo;
import com.sytarel.anliku.bean.MemberGroupInfo;
import com.sytarel.anliku.mdlibrary.myView.ErrorEmptyView;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.mdlibrary.utils.DisplayUtil;
import com.sytarel.anliku.mdlibrary.utils.TimeUtils;
import com.sytarel.anliku.myview.DetailsHeadBgView;
import com.sytarel.anliku.myview.LookView;
import com.sytarel.anliku.myview.MLinearLayout;
import com.sytarel.anliku.myview.dialog.ShareChooseDialog;
import com.sytarel.anliku.myview.share.ShareEntity;
import com.sytarel.anliku.myview.share.ShareManager;
import com.sytarel.anliku.network.response.ColumnListResponse;
import com.sytarel.anliku.network.response.CommentInfoResponse;
import com.sytarel.anliku.network.response.LoginResponse;
import com.sytarel.anliku.network.response.MemberColumnResponse;
import com.sytarel.anliku.network.response.MemberDetailsResponse;
import com.sytarel.anliku.network.response.MemberGoodsResponse;
import com.sytarel.anliku.network.response.MemberResourceResponse;
import com.sytarel.anliku.utils.ActivityOpenUtils;
import com.sytarel.anliku.utils.LoginUtils;
import com.sytarel.anliku.utils.StringTypeUtils;
import com.sytarel.anliku.utils.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MemberDetailsActivity extends MediaControlBaseActivity implements MemberDetailsContract.View, MemberListAdapter.OnClickListener {
    ErrorEmptyView llEmpty;
    private DetailsHeadBgView details_head_view;
    private LookView lookView;
    View vWbLine;
    TextView tv_title;
    View v_line___;
    private MLinearLayout mBottomViewLayout;
    RelativeLayout rlAll;
    FrameLayout flTransBottom;
    CheckBox cbWbOn;

    ImageView imageView;

    LinearLayout llBottom;
    RelativeLayout rlTop;
    TextView tvContent;
    TextView tvMemberAdd;
    TextView tvMemberTime;
    TextView tvPrice;
    TextView tvType;
    TextView tvName;
    TextView tvEye;

    boolean isOpen = false;
    MemberDetailsPresenter bPresenter;
    /**
     * Content id read from the "jbid" extra; used for every detail reload, comment screen and
     * comment editor opened here.
     */
    String jbid;
    GoodsInfo info;
    MemberListAdapter listGoodsGroupAdapter;
    ShareChooseDialog dialogPlatform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_member_details);
        EventBus.getDefault().register(this);
        // The presenter must exist before initView runs, because initView ends by requesting the
        // member details.
        bPresenter = new MemberDetailsPresenter(this);
        jbid = getIntent().getStringExtra("jbid");
        initView();
        initWebView();
        initShareChooseDialog();
        // This is the same R.id.ll_bottom view that initView stores in llBottom; the wrapper type
        // adds the visibility callback that keeps the floating view clear of the bar.
        mBottomViewLayout = (MLinearLayout) findViewById(R.id.ll_bottom);
        mBottomViewLayout.setIOnViewVisibilityChangeListener(new MLinearLayout.IOnViewVisibilityChangeListener() {
            @Override
            public void onViewVisibilityChange(int visibility) {
                // GONE and INVISIBLE both count as hidden, so the floating view drops to the small
                // margin in either case.
                if (View.GONE == visibility || View.INVISIBLE == visibility) {
                    setFloatViewHeight(false);
                } else if (View.VISIBLE == visibility) {
                    setFloatViewHeight(true);
                }
            }
        });
    }

    /**
     * The bottom margin is 59dp while the bottom bar shows and 10dp when it is hidden, plus the
     * navigation bar height when there is one. For example, with a 48px navigation bar and the bar
     * hidden, the margin is 48px plus dip2px(10); the floating view is then re-added so the new
     * margin applies.
     */
    private void setFloatViewHeight(boolean isVisible) {
        if (ImmersionBar.hasNavigationBar(this)) {
            setFloatViewMarginBottom(getNavigationBarHeight() +
                    (isVisible ? DensityUtil.dip2px(this, 59) : DensityUtil.dip2px(this, 10)));
        } else {
            setFloatViewMarginBottom(isVisible ? DensityUtil.dip2px(this, 59) : DensityUtil.dip2px(this, 10));
        }
        addFloatView();
    }

    int statusBarHeight;

    @Override
    protected void onResume() {
        // The scroll listener is attached to the outer ScrollView each time the screen resumes.
        addScrollViewScrollListener((ScrollView) findViewById(R.id.rootView));
        super.onResume();
        // The visibility listener only fires on changes, so the margin is set again from the bar's
        // current state on every resume.
        setFloatViewHeight(mBottomViewLayout.isVisibility());
    }

    public void showPayChooseDialog() {
        // The translucent overlay is shown first, and the dismiss listener hides it again however
        // the dialog closes.
        showTran(true);
        dialogPlatform.showAtLocation(rlAll, Gravity.BOTTOM, 0, 0);
        dialogPlatform.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showTran(false);
            }
        });
    }

    public void showTran(boolean isShow) {
        flTransBottom.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * The dialog uses rlAll as its anchor and flTransBottom as its overlay, so both views are
     * looked up here, before any share tap can happen.
     */
    private void initShareChooseDialog() {
        rlAll = findViewById(R.id.rl_all);
        flTransBottom = findViewById(R.id.fl_trans_bottom);
        dialogPlatform = new ShareChooseDialog(this);
        dialogPlatform.setIsShow();
        dialogPlatform.setOnContentClickListener(new ShareChooseDialog.OnContentClickListener() {
            @Override
            public void onWXClick() {
                dialogPlatform.dismiss();
                // Each share target builds its entity from info at tap time, so the latest loaded
                // details are shared.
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
                // Saving hands the whole GoodsInfo to the poster screen rather than just its id.
                Intent intent = new Intent(activity, PlayBillChangeActivity.class);
                intent.putExtra("info", info);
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
     * Runs for every LoginResponse posted on the default EventBus while this screen is registered.
     */
    @Subscribe
    public void loginSuccess(LoginResponse event) {
        if (bPresenter != null) {
            // Details are fetched again because purchase state and due date depend on who is
            // logged in.
            bPresenter.getMemberDetail(jbid);
        }
        if (dialogPlatform == null) {
            return;
        }
        // An empty token hides the poster option in the share dialog; any non-empty token shows
        // it.
        if (TextUtils.isEmpty(event.getToken())) {
            dialogPlatform.setPlayBillShow(View.GONE);
        } else {
            dialogPlatform.setPlayBillShow(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // The web content is released before the base class tears down, and EventBus
        // unregistration pairs with the register call in onCreate.
        if (lookView != null) {
            lookView.destroy();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads fields of info directly. The share icon only becomes visible after setInfo receives a
     * non-null info, so share taps come after loading.
     */
    public ShareEntity getShareEntity() {
        String title = info.getTitle();
        String summary = info.getSummary();
        String shareh5url = info.getH5_url();
        ShareEntity shareEntity = new ShareEntity();
        // Weibo gets its own link from getBh5_url, while the other targets use the h5 URL.
        shareEntity.setShareWeiBoUrl(info.getBh5_url());
        shareEntity.setTitle(title);
        shareEntity.setContent(summary);
        shareEntity.setShareUrl(shareh5url);
        shareEntity.setPicUrl(info.getImg_square());
        return shareEntity;
    }

    /**
     * 初始化webview
     */
    public void initWebView() {
        // The video parameters are applied only when the web view exposes the X5 extension; any
        // exception is printed and the screen carries on without them.
        try {
            if (lookView.getWebView().getX5WebViewExtension() != null) {
                Bundle data = new Bundle();
                data.putBoolean("standardFullScreen", false);// true表示标准全屏，false表示X5全屏
                data.putBoolean("supportLiteWnd", false);// false：关闭小窗；true：开启小窗
                data.putInt("DefaultVideoScreen", 1);//1,以普通视窗运行在网页中
                lookView.getWebView().getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exposed to page JavaScript, so it may be called off the main thread; the resize is posted to
     * the UI thread, and the float height is truncated, e.g. 812.7 becomes 812.
     */
    @JavascriptInterface
    public void resize(final float height) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                lookView.resize((int) height);
            }
        });
    }

    /**
     * Set once setInfo has bound data; the top layout listener below uses it to remove itself.
     */
    boolean isLoad = false;

    private void initView() {
        llEmpty = findViewById(R.id.ll_empty);
        details_head_view = findViewById(R.id.details_head_view);
        vWbLine = findViewById(R.id.v_wb_line);
        tv_title = findViewById(R.id.tv_title);
        v_line___ = findViewById(R.id.v_line___);
        lookView = findViewById(R.id.look_view);
        findViewById(R.id.iv_ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        imageView = findViewById(R.id.iv_share);
        // The share icon stays hidden until details arrive, because sharing needs info.
        imageView.setVisibility(View.INVISIBLE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPayChooseDialog();
            }
        });
        llBottom = findViewById(R.id.ll_bottom);
        rlTop = findViewById(R.id.rl_top);
        rlTop.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Before the first successful load the listener does nothing; on the first layout
                // pass after setInfo sets isLoad, it removes itself.
                if (isLoad) {
                    rlTop.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

        tvContent = findViewById(R.id.tv_content);
        tvMemberAdd = findViewById(R.id.tv_member_add);
        tvMemberAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityOpenUtils.startPay(activity, info);
            }
        });
        tvMemberTime = findViewById(R.id.tv_member_time);
        tvPrice = findViewById(R.id.tv_price);

        TextView tvSend = findViewById(R.id.tv_send);
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // startLogin returning true means the login flow was started instead, so payment
                // is not opened; the price button below uses the same gate.
                if (LoginUtils.startLogin(activity)) {
                    return;
                }
                ActivityOpenUtils.startSendPay(activity, info);
            }
        });
        tvPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LoginUtils.startLogin(activity)) {
                    return;
                }
                ActivityOpenUtils.startPay(activity, info);
            }
        });
        tvType = findViewById(R.id.tv_type);
        tvName = findViewById(R.id.tv_name);
        tvEye = findViewById(R.id.tv_eye);

        wbOff = getResources().getDimensionPixelSize(R.dimen.wb_off);
        LinearLayout myTitle = findViewById(R.id.my_title);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myTitle.getLayoutParams();
        // The title bar is pushed below the status bar because this screen runs in full-screen
        // mode (isUseFullScreenMode returns true).
        layoutParams.setMargins(0, DisplayUtil.getStatusBarHeight(this), 0, 0);
        myTitle.setLayoutParams(layoutParams);

        rootView = findViewById(R.id.rootView);
        RecyclerView contentList = findViewById(R.id.list_content);
        // Vertical scrolling is disabled on the list so it lays out all its rows and scrolls
        // together with the outer ScrollView rootView.
        contentList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        listGoodsGroupAdapter = new MemberListAdapter(this);
        contentList.setAdapter(listGoodsGroupAdapter);
        listGoodsGroupAdapter.setOnClickListener(this);
        // First detail request; the answer arrives in setInfo or onError.
        bPresenter.getMemberDetail(jbid);
    }

    ScrollView rootView;
    int wbOff;

    /**
     * Copied from info.getHas_buy in setInfo; 1 marks a current member and switches both the price
     * bar and the list's lock rules.
     */
    int hasBuy;

    @Override
    public void setInfo(BaseResponse responseM) {
        // Without info nothing is bound and the share icon stays hidden.
        MemberDetailsResponse response = (MemberDetailsResponse) responseM;
        info = response.getInfo();
        if (info == null) {
            imageView.setVisibility(View.INVISIBLE);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        // Header image and resource-type label are bound first, so the header shows even when
        // there is no web content.
        details_head_view.setData(info.getImg_square(), StringTypeUtils.getResourceType(info.getResource_type()));
        // With no content, both the web view and its divider line are hidden rather than loading
        // an empty page.
        if (TextUtils.isEmpty(info.getContent())) {
            lookView.setVisibility(View.GONE);
            vWbLine.setVisibility(View.GONE);
        } else {
            lookView.setVisibility(View.VISIBLE);
            vWbLine.setVisibility(View.VISIBLE);
            lookView.setData(info.getContent(), info.getTitle());
        }
        tvEye.setText("" + info.getView_count());
        hasBuy = info.getHas_buy();
        llBottom.setVisibility(View.VISIBLE);
        // A member sees a renewal button and the due date taken from response.getUser(). Anyone
        // else sees the purchase panel, with the period shown in the time field, e.g. price 30 and
        // period P give "开通会员:  30 嘉分/P".
        if (hasBuy == 1) {
            tvMemberAdd.setVisibility(View.VISIBLE);
            tvMemberAdd.setText("续费会员  " + info.getPrice() + " 嘉分/" + info.getPeriod());
            findViewById(R.id.ll_p).setVisibility(View.GONE);
            tvMemberTime.setText(TimeUtils.getYYYY_M_D(response.getUser().getDue_date()));
        } else {
            tvMemberAdd.setVisibility(View.GONE);
            findViewById(R.id.ll_p).setVisibility(View.VISIBLE);
            tvPrice.setText("开通会员:  " + info.getPrice() + " 嘉分/" + info.getPeriod());
            tvMemberTime.setText(info.getPeriod());
        }
        tvContent.setText(info.getSummary());
        tvName.setText(info.getTitle());
        tv_title.setText(info.getTitle());


        // hasBuy is handed over before the rows are replaced, so the adapter draws the new rows
        // with the current purchase state.
        listGoodsGroupAdapter.setHasBuy(hasBuy);
        listGoodsGroupAdapter.notifyChange(setListData(response));
        isLoad = true;
    }

    /**
     * Builds rows in this order: a catalogue header and its packages, then resources, but only
     * when goods is present. Next comes the comment section, which is always added. Last comes the
     * recommendations block, only when it is non-empty.
     */
    public ArrayList<Object> setListData(MemberDetailsResponse response) {
        ArrayList<Object> datas = new ArrayList<>();
        MemberResourceResponse goods = response.getGoods();
        MemberGoodsResponse resource = goods != null ? goods.getResource() : null;
        MemberColumnResponse packages = goods != null ? goods.getPackages() : null;
        CommentInfoResponse comment = response.getComment();
        // comment is read without a null check, so the response must always carry a comment block.
        int total_nums = comment.getTotal_nums();
        ArrayList<CommentInfo> commemt_list = comment.getList();
        ArrayList<GoodsInfo> rec_goods = response.getRec_goods();
        if (goods != null) {
            datas.add(new MemberGroupInfo("目录"));
            if (packages != null && packages.getList().size() > 0) {
                datas.addAll(packages.getList());
            }
            if (resource != null && resource.getList().size() > 0) {
                datas.addAll(resource.getList());
            }
        }
        // With 3 comments and a total of 12, this adds the header "学习心得(12)", the 3 comments and
        // then CommentHelp(3); with none, it adds a plain header and CommentHelp(0).
        if (commemt_list != null && commemt_list.size() > 0) {
            datas.add(new MemberGroupInfo("学习心得(" + total_nums + ")"));
            datas.addAll(commemt_list);
            datas.add(new CommentHelp(commemt_list.size()));
        } else {
            datas.add(new MemberGroupInfo("学习心得"));
            datas.add(new CommentHelp(commemt_list == null ? 0 : commemt_list.size()));
        }
        if (rec_goods != null && rec_goods.size() > 0) {
            datas.add(new MemberGroupInfo("相关推荐"));
            datas.addAll(rec_goods);
        }
        return datas;
    }

    /**
     * Fills the list of the same ColumnTitleInfo passed to getMemberColumnList in onItemOpen, then
     * redraws the whole adapter so the expanded column shows its items.
     */
    @Override
    public void setColumnInfo(BaseResponse responseM, ColumnTitleInfo titleInfo) {
        ColumnListResponse response = (ColumnListResponse) responseM;
        titleInfo.setList(response.getList());
        listGoodsGroupAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Exception e) {
        // On failure the content and bottom bar are hidden, and the empty view shows type 1 with
        // the exception message.
        rootView.setVisibility(View.GONE);
        llBottom.setVisibility(View.GONE);
        llEmpty.setType(1);
        llEmpty.getTvEmpty().setText(e.getMessage());
    }

    @Override
    public void onItemClick(ColumnGoodsInfo info, ColumnTitleInfo columnTitleInfo) {
        if (LoginUtils.startLogin(activity)) {
            return;
        }
        // A logged-in non-member may open only free items, those with is_free not equal to 0;
        // members may open every item.
        if (hasBuy != 1 && info.getIs_free() == 0) {
            ToastUtils.showShort("请订阅会员或者购买该课程的相关专栏");
            return;
        }
        // The parent column's title and jbid are passed along with the item, so the opened screen
        // knows which column it came from.
        ActivityOpenUtils.start(activity, info.getResource_type(), info.getJbid(), columnTitleInfo.getTitle(), columnTitleInfo.getJbid());
    }

    @Override
    public void onItemOpen(ColumnTitleInfo info) {
        // Column contents are loaded only when a column is expanded; the result comes back through
        // setColumnInfo.
        bPresenter.getMemberColumnList(info.getJbid(), info);
    }

    @Override
    public void onItemColumn(ColumnTitleInfo info) {
        // A column opened directly has no parent, so title and parent id are passed as null.
        ActivityOpenUtils.start(activity, info.getResource_type(), info.getJbid(), null, null);
    }

    @Override
    public void onItemMoreComment() {
        Intent intent = new Intent(this, CommentListActivity.class);
        intent.putExtra("jbid", jbid);
        // Purchase state is passed on so the full comment list can behave according to membership.
        intent.putExtra("hasBuy", hasBuy);
        startActivity(intent);
    }

    @Override
    public void onComment() {
        // Writing a comment requires login; if the login flow starts, the editor is not opened.
        if (LoginUtils.startLogin(this)) {
            return;
        }
        Intent intent = new Intent(this, CommentEditActivity.class);
        intent.putExtra("jbid", jbid);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code 1 is handled: the details are reloaded to pick up
        // the new purchase state, and the order list is opened.
        if (requestCode == 1 && resultCode == 1) {
            bPresenter.getMemberDetail(jbid);
            startActivity(new Intent(activity, OrderListActivity.class));
        }
    }

    /**
     * Full-screen mode is why initView offsets the title bar by the status bar height.
     */
    @Override
    protected boolean isUseFullScreenMode() {
        return true;
    }
}
