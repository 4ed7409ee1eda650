/*
 * Shows one column, identified by the "jbid" intent extra, and lets the user buy it, share it,
 * favorite all of its courses, download its videos and open its courses and comments. onCreate
 * builds the presenter, and initView then requests the column detail. The result arrives in
 * setInfo, which fills the header, description, price bar and favorite checkbox, and also stores
 * rsp, info, hasBuy and resource. The click handlers read those shared fields later. Login and
 * ColumnGroupInfo events on EventBus request the detail again, and the float view's bottom margin
 * follows the visibility of the bottom bar.
 */
package com.sytarel.anliku.activity.discover;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.sytarel.anliku.activity.help.contract.ColumnDetailsContract;
import com.sytarel.anliku.activity.help.presenter.ColumnDetailsPresenter;
import com.sytarel.anliku.activity.person.ColumnDownloadListActivity;
import com.sytarel.anliku.activity.person.OrderListActivity;
import com.sytarel.anliku.activity.person.PlayBillChangeActivity;
import com.sytarel.anliku.adapter.ColumnListAdapter;
import com.sytarel.anliku.adapter.VideoColumnListAdapter;
import com.sytarel.anliku.bean.ColumnGoodsInfo;
import com.sytarel.anliku.bean.ColumnGroupInfo;
import com.sytarel.anliku.bean.CommentHelp;
import com.sytarel.anliku.bean.CommentInfo;
import com.sytarel.anliku.bean.GoodsInfo;
import com.sytarel.anliku.mdlibrary.myView.ErrorEmptyView;
import com.sytarel.anliku.mdlibrary.myView.alertview.AlertView;
import com.sytarel.anliku.mdlibrary.myView.alertview.OnItemClickListener;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.mdlibrary.utils.DisplayUtil;
import com.sytarel.anliku.myview.DetailsHeadBgView;
import com.sytarel.anliku.myview.LookView;
import com.sytarel.anliku.myview.MLinearLayout;
import com.sytarel.anliku.myview.dialog.ShareChooseDialog;
import com.sytarel.anliku.myview.share.ShareEntity;
import com.sytarel.anliku.myview.share.ShareManager;
import com.sytarel.anliku.network.response.ColumnDetailsResponse;
import com.sytarel.anliku.network.response.CommentInfoResponse;
import com.sytarel.anliku.network.response.LoginResponse;
import com.sytarel.anliku.runtimepermissions.PermissionsUtils;
import com.sytarel.anliku.utils.ActivityOpenUtils;
import com.sytarel.anliku.utils.LoginUtils;
import com.sytarel.anliku.utils.StringTypeUtils;
import com.sytarel.anliku.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the contract view and as the click listener of both list adapters, so list item clicks
 * come back to onItemMoreComment, onComment and onColumnVideoItemClick.
 */
public class ColumnDetailsActivity extends MediaControlBaseActivity implements ColumnDetailsContract.View, ColumnListAdapter.OnClickListener, VideoColumnListAdapter.OnClickListener {

    ColumnDetailsPresenter bPresenter;
    CheckBox cbIsCheck;
    ColumnListAdapter listGoodsGroupAdapter;
    ScrollView rootView;
    ErrorEmptyView llEmpty;
    View vWbLine;
    LinearLayout llBottom;
    TextView tvPrice;
    GoodsInfo info;
    /**
     * A value of 1 means the column counts as bought. It gates the download button and clicks on
     * non-free videos, and setInfo forces it to 1 when the price is "0".
     */
    int hasBuy;
    String price;
    String jbid;
    CheckBox cbWbOn;
    private DetailsHeadBgView details_head_view;
    private LookView lookView;
    ImageView imageView;
    boolean isOpen = false;
    RelativeLayout rlTop;
    TextView tvContent;
    TextView tv_title;
    TextView tvCurrentSpeed;
    TextView tvName;
    TextView tvEye;
    int wbOff;
    int statusBarHeight;
    ShareChooseDialog dialogPlatform;
    RecyclerView rvVideoList;
    VideoColumnListAdapter videoColumnListAdapter;
    RelativeLayout rlAll;
    FrameLayout flTransBottom;
    private MLinearLayout mBottomLayout;
    TextView tvEmptyVideo;
    LinearLayout llColumnVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column_details);
        // The registration is undone in onDestroy. It is required for the two @Subscribe methods
        // to receive events.
        EventBus.getDefault().register(this);
        // The presenter must exist before initView runs, because initView ends by requesting the
        // column detail with it.
        bPresenter = new ColumnDetailsPresenter(this);
        // This key is sent with every detail request, favorite call and comment screen intent.
        jbid = getIntent().getStringExtra("jbid");
        initView();
        initWebView();
        initShareChooseDialog();
        // setInfo, onError and onResume all read this bottom layout.
        mBottomLayout = findViewById(R.id.column_details_layout);
        mBottomLayout.setIOnViewVisibilityChangeListener(new MLinearLayout.IOnViewVisibilityChangeListener() {

            @Override
            public void onViewVisibilityChange(int visibility) {
                // GONE and INVISIBLE both count as hidden, so the float view drops to the small
                // margin.
                if (View.GONE == visibility || View.INVISIBLE == visibility) {
                    setFloatViewHeight(false);
                } else if (View.VISIBLE == visibility) {
                    setFloatViewHeight(true);
                }
            }
        });
    }

    /**
     * 设置悬浮窗高度
     */
    private void setFloatViewHeight(boolean isVisibilityBottomBar) {
        if ( ImmersionBar.hasNavigationBar(this)) {
            // Worked example: with a navigation bar and the bottom bar visible, the margin is the
            // navigation bar height plus 59dp. With the bottom bar hidden it is the navigation bar
            // height plus 10dp, and without a navigation bar it is only 59dp or 10dp.
            setFloatViewMarginBottom(getNavigationBarHeight() + (isVisibilityBottomBar ? DensityUtil.dip2px(this, 59) : DensityUtil.dip2px(this, 10)));
        } else {
            setFloatViewMarginBottom((isVisibilityBottomBar ? DensityUtil.dip2px(this, 59) : DensityUtil.dip2px(this, 10)));
        }
        // addFloatView runs after every margin change, including those caused by visibility
        // changes of the bottom layout.
        addFloatView();
    }

    @Override
    protected void onResume() {
        // The scroll listener is attached before super.onResume on each resume.
        addScrollViewScrollListener((ScrollView) findViewById(R.id.rootView));
        super.onResume();
        // Matches the float view margin to the bottom layout's visibility at the time of the
        // resume.
        setFloatViewHeight(mBottomLayout.isVisibility());
    }

    /**
     * Pages loaded in a WebView call JavaScript interface methods off the UI thread, so the resize
     * is posted to the UI thread. The fractional height is truncated to an int.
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

    public void showPayChooseDialog() {
        // The dim overlay is shown first. The dismiss listener hides it again, so any way of
        // closing the popup clears the overlay.
        showTran(true);
        dialogPlatform.showAtLocation(rlAll, Gravity.BOTTOM, 0, 0);
        dialogPlatform.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                showTran(false);
            }
        });
    }

    public void showTran(boolean isTran) {
        if (isTran) {
            flTransBottom.setVisibility(View.VISIBLE);
        } else {
            flTransBottom.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化分享选择dialog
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
                // getShareEntity reads info. The share icon only becomes visible after setInfo has
                // received a non-null info, so the icon cannot open this dialog earlier.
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
                Intent intent = new Intent(activity, PlayBillChangeActivity.class);
                // The poster screen receives the whole GoodsInfo of the column.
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

    @Subscribe
    public void loginSuccess(LoginResponse loginResponse) {
        if (bPresenter != null) {
            // Reloads the column after a login so that purchase and favorite state are requested
            // again.
            bPresenter.getColumnDetail(jbid);
        }
        if (dialogPlatform == null) {
            return;
        }
        // An empty token hides the poster option in the share dialog, and any token shows it.
        if (TextUtils.isEmpty(loginResponse.getToken())) {
            dialogPlatform.setPlayBillShow(View.GONE);
        } else {
            dialogPlatform.setPlayBillShow(View.VISIBLE);
        }
    }

    @Subscribe
    public void update(ColumnGroupInfo columnGroupInfo) {
        if (bPresenter != null) {
            bPresenter.getColumnDetail(jbid);
            // Clears the checkbox tag. setTopCheck explains how the tag decides whether a checked
            // change opens a dialog.
            cbIsCheck.setTag(null);
        }
    }

    @Override
    protected void onDestroy() {
        if (lookView != null) {
            // The LookView is destroyed before super.onDestroy.
            lookView.destroy();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public ShareEntity getShareEntity() {
        String title = info.getTitle();
        String summary = info.getSummary();
        String h5_url = info.getH5_url();
        ShareEntity mShareBean = new ShareEntity();
        // The Weibo share uses bh5_url, while the other platforms get h5_url as the share link.
        mShareBean.setShareWeiBoUrl(info.getBh5_url());
        mShareBean.setTitle(title);
        mShareBean.setContent(summary);
        mShareBean.setShareUrl(h5_url);
        mShareBean.setPicUrl(info.getImg_square());
        return mShareBean;
    }

    private void initView() {
        llEmpty = (ErrorEmptyView) findViewById(R.id.ll_empty);
        details_head_view = (DetailsHeadBgView) findViewById(R.id.details_head_view);
        lookView = (LookView) findViewById(R.id.look_view);
        tvEmptyVideo = (TextView) findViewById(R.id.tv_empty_video);
        llColumnVideo = (LinearLayout) findViewById(R.id.ll_column_video);
        vWbLine = findViewById(R.id.v_wb_line);
        imageView = (ImageView) findViewById(R.id.iv_share);
        // The icon stays hidden until setInfo has a non-null info, because sharing needs info.
        imageView.setVisibility(View.INVISIBLE);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPayChooseDialog();
            }
        });
        findViewById(R.id.iv_ic_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        ((TextView) findViewById(R.id.tv_send)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When startLogin returns true the handler stops, and the pay screen is not
                // opened.
                if (LoginUtils.startLogin(activity)) {
                    return;
                }
                ActivityOpenUtils.startSendPay(activity, info);
            }
        });
        tvPrice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (LoginUtils.startLogin(activity)) {
                    return;
                }
                ActivityOpenUtils.startPay(activity, info);
            }
        });
        rlTop = findViewById(R.id.rl_top);
        rlTop.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first layout pass after setInfo has set
                // isLoad, and until then it does nothing.
                if (isLoad) {
                    rlTop.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
        tvContent = (TextView) findViewById(R.id.tv_content);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tvCurrentSpeed = (TextView) findViewById(R.id.tv_current_speed);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvEye = (TextView) findViewById(R.id.tv_eye);
        findViewById(R.id.iv_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtils.startLogin(activity)) {
                    return;
                }
                // Both a bought column and a free column (price "0", where hasBuy is forced to 1)
                // pass this check.
                if (hasBuy != 1) {
                    ToastUtils.showShort("请购买专栏");
                    return;
                }
                if (!getVideo()) {
                    ToastUtils.showShort("该专栏不含需离线缓存的视频");
                    return;
                }
                // The download list receives the whole detail response, not only info, once
                // storage access is granted.
                PermissionsUtils.requestStoragePermission(activity, isGranted -> {
                    if (isGranted) {
                        Intent intent = new Intent(activity, ColumnDownloadListActivity.class);
                        intent.putExtra("info", rsp);
                        startActivity(intent);
                    }
                });
            }
        });
        cbIsCheck = findViewById(R.id.cb_isCheck);
        cbIsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                if (LoginUtils.startLogin(activity)) {
                    // The listener is detached while the box is forced back to unchecked, so the
                    // revert does not re-enter this handler.
                    buttonView.setOnCheckedChangeListener(null);
                    cbIsCheck.setChecked(false);
                    buttonView.setOnCheckedChangeListener(this);
                    return;
                }
                // A null tag marks a change made by code. The change is swallowed and the tag is
                // set, so the next user tap opens a confirmation dialog.
                if (cbIsCheck.getTag() == null) {
                    cbIsCheck.setTag(1);
                    return;
                }
                if (isChecked) {
                    new AlertView(null, "\n您确定要收藏此专栏中的全部课程吗?\n收藏后可在“我的收藏”中查看。", null, null, new String[]{"取消", "确定"}, activity, AlertView.Style.Alert, new
                            OnItemClickListener() {

                                @Override
                                public void onItemClick(Object o, int position) {
                                    // Position 1 is the confirm button. likeSet code 1 favorites
                                    // every course and code 2 removes them. The local list and the
                                    // video adapter are updated at once, without waiting for the
                                    // request.
                                    if (position == 1) {
                                        bPresenter.likeSet(jbid, null, 1);
                                        setCollectState(1);
                                        listGoodsGroupAdapter.notifyDataSetChanged();
                                        ToastUtils.showShort("课程已全部收藏");
                                    } else {
                                        // On cancel the tag is cleared before the box is
                                        // unchecked. The revert then hits the null-tag branch and
                                        // is swallowed, instead of opening the opposite dialog.
                                        cbIsCheck.setTag(null);
                                        cbIsCheck.setChecked(false);
                                    }
                                }
                            }).setCancelable(false).show();
                } else {
                    new AlertView(null, "\n您确定要取消收藏此专栏中的全部课\n程吗?", null, null, new String[]{"取消", "确定"}, activity, AlertView.Style.Alert, new OnItemClickListener() {

                        @Override
                        public void onItemClick(Object o, int position) {
                            if (position == 1) {
                                bPresenter.likeSet(jbid, null, 2);
                                setCollectState(0);
                                listGoodsGroupAdapter.notifyDataSetChanged();
                                ToastUtils.showShort("课程已取消收藏");
                            } else {
                                // The same revert as for cancelling a favorite, but this one
                                // restores the checked state.
                                cbIsCheck.setTag(null);
                                cbIsCheck.setChecked(true);
                            }
                        }
                    }).setCancelable(false).show();
                }
            }
        });
        wbOff = getResources().getDimensionPixelSize(R.dimen.wb_off);
        RelativeLayout rlTop = findViewById(R.id.my_title);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlTop.getLayoutParams();
        // The activity runs in full-screen mode, so the title bar is pushed down by the status bar
        // height.
        layoutParams.setMargins(0, DisplayUtil.getStatusBarHeight(this), 0, 0);
        rlTop.setLayoutParams(layoutParams);
        rootView = (ScrollView) findViewById(R.id.rootView);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list_content);
        // Vertical scrolling is switched off, so this list does not scroll by itself.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false) {

            @Override
            public boolean canScrollVertically() {
                // 直接禁止垂直滑动
                return false;
            }
        });
        listGoodsGroupAdapter = new ColumnListAdapter(this);
        recyclerView.setAdapter(listGoodsGroupAdapter);
        listGoodsGroupAdapter.setOnClickListener(this);

        // The course videos are shown in a separate horizontal list with their own adapter.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ColumnDetailsActivity.this, RecyclerView.HORIZONTAL, false);
        rvVideoList = findViewById(R.id.rv_video_list);
        rvVideoList.setLayoutManager(linearLayoutManager);
        videoColumnListAdapter = new VideoColumnListAdapter(this);
        rvVideoList.setAdapter(videoColumnListAdapter);
        videoColumnListAdapter.setOnClickListener(this);
        // The request is sent after both adapters exist, because setInfo writes into both of them.
        bPresenter.getColumnDetail(jbid);
    }

    public void initWebView() {
    }

    /**
     * Every course item of the video list gets the new value, and the video list is refreshed.
     */
    public void setCollectState(int isLike) {
        // resource is null until setListData has run for the first time.
        if (resource == null) {
            return;
        }
        for (int i = 0; i < resource.size(); i++) {
            resource.get(i).setHas_favorite(isLike);
        }
        videoColumnListAdapter.notifyDataSetChanged();
    }

    boolean isLoad = false;
    ArrayList<ColumnGoodsInfo> resource;
    ColumnDetailsResponse rsp;

    @Override
    public void setInfo(BaseResponse mData) {
        // Assumes the response delivered here is always a ColumnDetailsResponse.
        rsp = (ColumnDetailsResponse) mData;
        info = rsp.getInfo();
        // With a null info the screen is left as it was, and the share icon stays hidden.
        if (info == null) {
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        details_head_view.setData(info.getImg_square(), StringTypeUtils.getResourceType(info.getResource_type()));
        if (TextUtils.isEmpty(info.getContent())) {
            lookView.setVisibility(View.GONE);
            vWbLine.setVisibility(View.GONE);
        } else {
            lookView.setVisibility(View.VISIBLE);
            vWbLine.setVisibility(View.VISIBLE);
            lookView.setData(info.getContent(), info.getTitle());
        }
        tvCurrentSpeed.setText("已更新" + info.getRenewal_count() + "集");
        tvEye.setText(info.getView_count() + "");
        tvContent.setText(info.getSummary());
        hasBuy = info.getHas_buy();
        price = info.getPrice();
        // The string "0" marks a free column. Both bottom bars are hidden and the column is
        // treated as bought, so downloads and all video clicks are allowed.
        if (price.equals("0")) {
            llBottom.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.GONE);
            hasBuy = 1;
        } else {
            llBottom.setVisibility(View.VISIBLE);
            mBottomLayout.setVisibility(View.VISIBLE);
            // A bought paid column keeps the bottom bar but hides the subscribe price button.
            if (hasBuy == 1) {
                tvPrice.setVisibility(View.GONE);
            } else {
                tvPrice.setVisibility(View.VISIBLE);
                tvPrice.setText("订阅专栏:  " + price + " 嘉分");
            }
        }
        tvName.setText(info.getTitle());
        tv_title.setText(info.getTitle());
        // Any nonzero has_favorite counts as favorited.
        setTopCheck(info.getHas_favorite() != 0);
        listGoodsGroupAdapter.setHasBuy(hasBuy);
        // setListData also stores resource and fills the video list. getVideo and setCollectState
        // depend on this.
        listGoodsGroupAdapter.notifyChange(setListData(rsp));
        // Once this is set, the rlTop layout listener removes itself.
        isLoad = true;
    }

    @Override
    public void onError(Exception e) {
        llEmpty.setType(1);
        // Hides the content and both bottom bars and shows the exception message in the empty
        // view. The float view then drops to the small margin.
        rootView.setVisibility(View.GONE);
        llBottom.setVisibility(View.GONE);
        mBottomLayout.setVisibility(View.GONE);
        llEmpty.setType(1);
        llEmpty.getTvEmpty().setText(e.getMessage());
        setFloatViewHeight(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 together with result code 1 reloads the column and opens the order
        // list.
        if (requestCode == 1 && resultCode == 1) {
            bPresenter.getColumnDetail(jbid);
            Intent intent1 = new Intent(activity, OrderListActivity.class);
            startActivity(intent1);
        }
    }

    /**
     * Returns true as soon as any course has the video resource type. It returns false when
     * nothing is loaded yet or when the list has no video.
     */
    public boolean getVideo() {
        if (resource == null) {
            return false;
        }
        for (int i = 0; i < resource.size(); i++) {
            if (resource.get(i).getResource_type() == ActivityOpenUtils.R_VIDEO) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the rows for the vertical list and, as a side effect, stores resource and fills the
     * horizontal video list. Worked example: with 3 comments and total_nums 12, the rows are a
     * header with "(12)", the 3 comments, then CommentHelp(3), followed by a "相关推荐" header and the
     * recommended goods when there are any.
     */
    public ArrayList<Object> setListData(ColumnDetailsResponse columnDetailsResponse) {
        ArrayList<Object> mData = new ArrayList<>();
        resource = columnDetailsResponse.getResource();
        CommentInfoResponse comment = columnDetailsResponse.getComment();
        // The comment block of the response is dereferenced directly, so it must be present.
        int total_nums = comment.getTotal_nums();
        ArrayList<CommentInfo> commentInfoList = comment.getList();
        ArrayList<GoodsInfo> rec_goods = columnDetailsResponse.getRec_goods();
        if (resource != null && resource.size() > 0) {
            tvEmptyVideo.setVisibility(View.GONE);
            rvVideoList.setVisibility(View.VISIBLE);
            videoColumnListAdapter.setData(resource);
        } else {
            rvVideoList.setVisibility(View.GONE);
            tvEmptyVideo.setVisibility(View.VISIBLE);
        }
        if (commentInfoList != null && commentInfoList.size() > 0) {
            mData.add(new ColumnGroupInfo(getResources().getString(R.string.learning_experience) + "(" + total_nums + ")"));
            mData.addAll(commentInfoList);
            mData.add(new CommentHelp(commentInfoList.size()));
        } else {
            // Without comments the header shows no count, and CommentHelp is still added with 0.
            mData.add(new ColumnGroupInfo(getResources().getString(R.string.learning_experience)));
            // the comment list is null or empty here
            mData.add(new CommentHelp(0));
        }

        if (rec_goods != null && rec_goods.size() > 0) {
            mData.add(new ColumnGroupInfo("相关推荐"));
            mData.addAll(rec_goods);
        }
        return mData;
    }

    public void setTopCheck(boolean isCollect) {
        // If the new value differs from the current state, the tag is cleared so the coming
        // listener call is swallowed. Otherwise setChecked fires nothing, and tag "1" makes the
        // next user tap open a dialog. Worked example: box unchecked, server says favorited, so
        // the tag is cleared and setChecked(true) is swallowed.
        if (isCollect == !cbIsCheck.isChecked()) {
            cbIsCheck.setTag(null);
        } else {
            cbIsCheck.setTag("1");
        }
        cbIsCheck.setChecked(isCollect);
    }

    /**
     * Returns true if any ColumnGoodsInfo row in the adapter data has has_favorite equal to 1.
     */
    private boolean getTopCheck() {
        List<Object> mData = listGoodsGroupAdapter.getData();
        for (int i = 0; i < mData.size(); i++) {
            Object or = mData.get(i);
            if (or instanceof ColumnGoodsInfo) {
                if (((ColumnGoodsInfo) or).getHas_favorite() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onItemMoreComment() {
        Intent intent1 = new Intent(this, CommentListActivity.class);
        intent1.putExtra("jbid", jbid);
        // The comment list receives the purchase state together with the column key.
        intent1.putExtra("hasBuy", hasBuy);
        startActivity(intent1);
    }

    @Override
    public void onComment() {
        if (LoginUtils.startLogin(this)) {
            return;
        }
        Intent intent1 = new Intent(this, CommentEditActivity.class);
        intent1.putExtra("jbid", jbid);
        startActivity(intent1);
    }

    @Override
    public void onColumnVideoItemClick(ColumnGoodsInfo columnGoodsInfo) {
        if (LoginUtils.startLogin(activity)) {
            return;
        }
        // A course that is not free needs the column to be bought, while free courses open without
        // a purchase.
        if (hasBuy != 1 && columnGoodsInfo.getIs_free() == 0) {
            ToastUtils.showShort("请购买该课程的相关专栏");
            return;
        }
        // The column title is taken from tvName and passed along with both the course jbid and the
        // column jbid.
        ActivityOpenUtils.start(ColumnDetailsActivity.this, columnGoodsInfo.getResource_type(), columnGoodsInfo.getJbid(), tvName.getText().toString().trim(), jbid);
    }

    @Override
    protected boolean isUseFullScreenMode() {
        // Returning true turns on full-screen mode, which is why initView offsets the title bar by
        // the status bar height.
        return true;
    }
}
