/*
 * Shows one video's detail page and drives playback through a shared player view obtained from
 * getPlayerControlService. onCreate reads the intent extras, registers with EventBus and Aria, and
 * asks the presenter for the video info. setInfo then fills the page, builds the download entry
 * and the episode lists, and starts playback when a start point was passed or an episode switch
 * asked for it. The player view moves between an inline container (pinVideoView) and a top
 * container (floatVideoView) as the play state and full-screen mode change. Shared fields such as
 * jbid, info, isLastItem, nextInto and ixNext decide which episode loads and how it starts.
 */
package com.sytarel.anliku.activity.discover;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.task.DownloadTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.liaoinstan.springview.utils.DensityUtil;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.MediaControlBaseActivity;
import com.sytarel.anliku.activity.help.contract.VideoDetailsContract;
import com.sytarel.anliku.activity.help.presenter.VideoDetailsPresenter;
import com.sytarel.anliku.activity.person.DownloadListActivity;
import com.sytarel.anliku.activity.person.OrderListActivity;
import com.sytarel.anliku.activity.person.PlayBillChangeActivity;
import com.sytarel.anliku.adapter.VideoColumnListAdapter;
import com.sytarel.anliku.adapter.VideoListAdapter;
import com.sytarel.anliku.app.MyApplication;
import com.sytarel.anliku.bean.ColumnGoodsInfo;
import com.sytarel.anliku.bean.ColumnGroupInfo;
import com.sytarel.anliku.bean.CommentHelp;
import com.sytarel.anliku.bean.CommentInfo;
import com.sytarel.anliku.bean.DownloadColumnGoodsInfo;
import com.sytarel.anliku.bean.DownloadGoodsInfo;
import com.sytarel.anliku.bean.GoodsInfo;
import com.sytarel.anliku.bean.ImageTextIncludeInfo;
import com.sytarel.anliku.bean.VideoHistory;
import com.sytarel.anliku.mdlibrary.myView.ErrorEmptyView;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.mdlibrary.utils.DisplayUtil;
import com.sytarel.anliku.mdlibrary.utils.MySharedpreferences;
import com.sytarel.anliku.mdlibrary.utils.StatusBarUtil;
import com.sytarel.anliku.mdlibrary.utils.TimeUtils;
import com.sytarel.anliku.mdlibrary.utils.encrypt.FileEnDecryptManager;
import com.sytarel.anliku.myview.dialog.ShareChooseDialog;
import com.sytarel.anliku.myview.share.ShareEntity;
import com.sytarel.anliku.myview.share.ShareManager;
import com.sytarel.anliku.network.response.CommentInfoResponse;
import com.sytarel.anliku.network.response.LoginResponse;
import com.sytarel.anliku.network.response.VideoInfoResponse;
import com.sytarel.anliku.runtimepermissions.PermissionsUtils;
import com.sytarel.anliku.utils.ActivityOpenUtils;
import com.sytarel.anliku.utils.ColumnVideoUtil;
import com.sytarel.anliku.utils.DrawableTVSet;
import com.sytarel.anliku.utils.FileUtils;
import com.sytarel.anliku.utils.ImageSizeUtils;
import com.sytarel.anliku.utils.LoginUtils;
import com.sytarel.anliku.utils.MyUserDataManager;
import com.sytarel.anliku.utils.NoticeUtils;
import com.sytarel.anliku.utils.PhotoManager;
import com.sytarel.anliku.utils.ToastUtils;
import com.sytarel.anliku.utils.UmengUtil;
import com.sytarel.anliku.videoPlay.IOnPlayerStateListener;
import com.sytarel.anliku.videoPlay.TXPlayerView;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;

import io.square1.richtextlib.spans.RemoteBitmapSpan;
import io.square1.richtextlib.spans.UrlBitmapDownloader;
import io.square1.richtextlib.ui.RichContentView;
import io.square1.richtextlib.v2.RichTextV2;
import io.square1.richtextlib.v2.content.RichTextDocumentElement;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 视频详情页面
 */
public class VideoDetailsActivity extends MediaControlBaseActivity implements VideoDetailsContract.View, SuperPlayerView
        .OnSuperPlayerViewCallback, VideoListAdapter.OnClickListener, VideoColumnListAdapter.OnClickListener {

    /**
     * Resume position for reStartPlay, read from the "progress" extra and truncated to a whole
     * number first (12.7 becomes 12.0); when it equals the history's total time, playback restarts
     * at 0 instead.
     */
    private double currentlyPlayingProgress;
    /**
     * Read from the "totalTime" extra and used only in initParams to turn the percentage startNode
     * extra into a position; 0 leaves startNode at 0.
     */
    private double totalTime;
    /**
     * Index of the episode row currently highlighted in the full-screen anthology list; the row
     * click handler reads it to reset that row to white before highlighting the tapped one, then
     * stores the new index.
     */
    private int sgId;
    ErrorEmptyView llEmpty;
    ScrollView rootView;
    TextView tvEye;
    TextView tvTime;
    TextView tvName;
    TextView tv_title;
    TextView tvOn;
    ImageView iv_share;
    TextView tv_right_tv;
    TextView tvPrice;
    LinearLayout llAll;
    RelativeLayout rlAll;
    FrameLayout flTransBottom;
    LinearLayout my_title;
    RelativeLayout rlVideoContainer;
    RelativeLayout rlTop;
    LinearLayout llBottom;
    ImageView cbIsCheck;
    CheckBox cbWbOn;
    LinearLayout llWbOn;
    View vWbLine;
    LinearLayout llColumnVideo;
    RecyclerView rvVideoList;
    ImageView ivDownload;

    RelativeLayout rlVideoTopContainer;

    TXPlayerView mTXPlayerView;
    VideoDetailsPresenter bPresenter;

    /**
     * Video URL last passed to setDownloadInfo; the download button looks up, resumes or creates
     * the Aria task under this key.
     */
    private String downloadUrl;
    /**
     * Built by setDownloadInfo when the video is not yet fully downloaded, and saved through
     * ColumnVideoUtil just before a new download is created; a completed download leaves it
     * unchanged.
     */
    DownloadColumnGoodsInfo downloadColumnGoodsInfo;

    /**
     * Id of the video being shown; sent with packageId on every getVideoInfo request and replaced
     * on each episode switch before the new request goes out.
     */
    private String jbid = "";
    private String packageId = "";
    private String title = "";
    private String imgVideoPatch = "";
    private String cover = "";
    RichContentView richTextView;
    /**
     * Start position in the same unit as totalTime, set only when that extra is non-zero; any
     * positive value makes setInfo start playback as soon as the info arrives.
     */
    private long startNode = 0;
    VideoListAdapter listGoodsGroupAdapter;
    VideoColumnListAdapter videoColumnListAdapter;
    LinearLayoutManager linearLayoutManager;
    GoodsInfo info;
    String videoUrl;
    String videoTitle;
    /**
     * -1 until an episode change sets it to 1; beisuSet keeps the stored speed when it is not -1
     * or when the float-view extra is present.
     */
    private int ixNext = -1;

    /**
     * Set when the last episode ends and the page wraps to the first column item;
     * setJbidAndReflush then skips autoplay, and startPlay or the state listener clear it after
     * use.
     */
    private boolean isLastItem = false;
    /**
     * Set by initTXPlayerView when the player had stopped and the page was opened with a true
     * isFloatViewIntent extra; the next startPlay then plays the saved history instead of info,
     * and clears it.
     */
    private boolean isFloatViewIntent = false;
    boolean isOpen = false;
    boolean isFullScreen;
    String price;
    /**
     * 1 lets the user play and download; setBottomState forces it to 1 when the price is empty or
     * "0", so free videos pass the purchase checks.
     */
    int hasBuy;
    /**
     * Collapsed height in pixels of the description area fl_look, restored each time the expand
     * toggle closes.
     */
    int wbOff;
    /**
     * Screen width captured in setVideoLayout and used for the 16:9 heights and for centering the
     * current item in the horizontal episode list.
     */
    int displayWidthPixels1;
    ArrayList<ColumnGoodsInfo> packageColumn;
    ShareChooseDialog dialogPlatform;
    /**
     * Column package returned with the video; when its has_buy is not 1, items with is_free 0 are
     * refused in the episode switch paths, and its title and summary feed the share text.
     */
    GoodsInfo refererGoods;
    boolean isLoad = false;
    private RelativeLayout mTopLayerTXLayout;
    private ImageView mTopLayerTXPicIv;
    private FrameLayout fl_look;

    /**
     * The order matters: initParams fills packageId and title that initView reads, the presenter
     * must exist before initView calls getVideoInfo, and initOrientation creates the listener that
     * later steps enable and disable.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_details);
        //去除全屏flag
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        initParams();
        EventBus.getDefault().register(this);
        Aria.download(this).register();
        bPresenter = new VideoDetailsPresenter(this);
        initVideo();
        initView();
        initOrientation();
        initShareChooseDialog();
        Log.e("-->", "程序进入");
    }

    /**
     * When true, the next setInfo starts playback as soon as the new info is shown;
     * setJbidAndReflush sets it to the inverse of isLastItem, and initVideoStart and extracted
     * clear it.
     */
    boolean nextInto = false;

    /**
     * Reads the launch extras. startNode arrives as a percentage of totalTime: with startNode 25
     * and totalTime 600 the stored start is (25 / 100) * 600 = 150. A missing packageId becomes
     * "0", which hides the favourite button and keeps the download button from being made visible.
     */
    private void initParams() {
        Intent intent = getIntent();
        jbid = intent.getStringExtra("jbid");
        packageId = intent.getStringExtra("packageId");
        if (packageId == null) {
            packageId = "0";
        }
        title = intent.getStringExtra("title");
        long startNode = (long) intent.getDoubleExtra("startNode", 0);
        currentlyPlayingProgress = (int) intent.getDoubleExtra("progress", 0);
        totalTime = getIntent().getDoubleExtra("totalTime", 0);
        if (totalTime != 0) {
            startNode = (long) (((double) startNode / 100) * totalTime);
            this.startNode = startNode;
        }
    }

    private void initView() {
        llEmpty = findViewById(R.id.ll_empty);
        richTextView = findViewById(R.id.richTextView);
        // Images inside the HTML description are fetched with Glide and pushed into their span
        // once ready; a cleared load leaves the span as it was.
        richTextView.setUrlBitmapDownloader(new UrlBitmapDownloader() {
            @Override
            public void downloadImage(final RemoteBitmapSpan urlBitmapSpan, Uri uri) {
                Glide.with(activity).load(uri).into(new CustomTarget<Drawable>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable>
                            transition) {
                        urlBitmapSpan.updateBitmap(activity, resource);
                    }
                });
            }
        });

        iv_share = findViewById(R.id.iv_share);
        tv_right_tv = findViewById(R.id.tv_right_tv);
        cbWbOn = findViewById(R.id.cb_wb_on_look);
        vWbLine = findViewById(R.id.v_wb_line);
        my_title = findViewById(R.id.my_title);
        llColumnVideo = findViewById(R.id.ll_column_video);
        tvPrice = findViewById(R.id.tv_price);
        rvVideoList = findViewById(R.id.rv_video_list);
        llWbOn = findViewById(R.id.ll_wb_on_look);
        TextView tvSend = findViewById(R.id.tv_send);
        // When LoginUtils.startLogin returns true the tap ends here; otherwise the send-pay screen
        // opens with the current info, which is null until setInfo has run.
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        tvOn = findViewById(R.id.tv_on_look);
        ivDownload = findViewById(R.id.iv_download);
        // The download button is made visible only for a non-empty packageId other than "0";
        // otherwise it keeps its layout visibility.
        if (!TextUtils.isEmpty(packageId) && !packageId.equals("0")) {
            ivDownload.setVisibility(View.VISIBLE);
        }
        // Requires login and a purchase. An existing Aria entity for downloadUrl is resumed in
        // states 2, 7 and 0, left alone in state 1, and reported as in progress in any other
        // state. With no entity, storage permission is requested and, once granted, the column
        // info is saved, the download is created at FileUtils.getVideoPath, and the download list
        // opens at index 1.
        ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtils.startLogin(activity)) {
                    return;
                }
                if (hasBuy != 1) {
                    ToastUtils.showShort("请购买视频");
                    return;
                }
                DownloadEntity firstDownloadEntity = Aria.download(activity).getFirstDownloadEntity(downloadUrl);
                if (firstDownloadEntity != null) {
                    int state = firstDownloadEntity.getState();
                    if (state == 2 || state == 7 || state == 0) {
                        Aria.download(this).load(Aria.download(this).getFirstDownloadEntity(downloadUrl).getId()).resume();
                    } else if (state != 1) {
                        ToastUtils.showShort("正在下载中...");
                    }
                } else {
                    PermissionsUtils.requestStoragePermission(activity, hasRecordPermission -> {
                        if (hasRecordPermission) {
                            // Saves the entry that setDownloadInfo built for this video before the
                            // Aria task is created.
                            ColumnVideoUtil.saveColumnVideoList(downloadColumnGoodsInfo);
                            Aria.download(activity)
                                    .load(downloadUrl)     //读取下载地址
                                    .setFilePath(FileUtils.getVideoPath(downloadUrl))
                                    .create();   //创建并启动下载
                            Intent intent = new Intent(activity, DownloadListActivity.class);
                            intent.putExtra("index", 1);
                            startActivity(intent);
                        }
                    });

                }

            }
        });
        rootView = findViewById(R.id.rootView);
        tv_title = findViewById(R.id.tv_title);
        // A missing title extra hides the title with INVISIBLE, which keeps its space in the
        // layout.
        if (title != null) {
            tv_title.setText(title);
        } else {
            tv_title.setVisibility(View.INVISIBLE);
        }
        findViewById(R.id.iv_ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fl_look = findViewById(R.id.fl_look);
        rlTop = findViewById(R.id.rl_top);
        llBottom = findViewById(R.id.ll_bottom);
        tvTime = findViewById(R.id.tv_time);
        tvName = findViewById(R.id.tv_name);
        tvEye = findViewById(R.id.tv_eye);

        cbIsCheck = findViewById(R.id.cb_isCheck);
        if (packageId.equals("0")) {
            //如果packageId==0时，没有收藏功能
            cbIsCheck.setVisibility(View.INVISIBLE);
        } else {
            cbIsCheck.setVisibility(View.VISIBLE);
        }
        // Ignored until info is loaded. The icon and the local has_favorite flag change first,
        // then likeSet is sent with 1 to add or 2 to remove, and an empty ColumnGroupInfo event is
        // posted in both cases.
        cbIsCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info == null) {
                    return;
                }
                boolean isCheck = info.getHas_favorite() != 0;
                setCollectState(!isCheck);
                if (isCheck) {
                    info.setHas_favorite(0);
                    bPresenter.likeSet(packageId, jbid, 2);
                } else {
                    info.setHas_favorite(1);
                    bPresenter.likeSet(packageId, jbid, 1);
                    ToastUtils.showShort("收藏成功，您可在“我的收藏”中查看");
                }
                EventBus.getDefault().post(new ColumnGroupInfo());
            }
        });

        wbOff = getResources().getDimensionPixelSize(R.dimen.wb_off);

        RecyclerView lv_content = findViewById(R.id.list_content);
        // canScrollVertically returns false, so this vertical list never scrolls by itself.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        lv_content.setLayoutManager(linearLayoutManager);
        listGoodsGroupAdapter = new VideoListAdapter(this);
        lv_content.setAdapter(listGoodsGroupAdapter);
        listGoodsGroupAdapter.setOnClickListener(this);
        // The local manager is reassigned to a horizontal one and kept in the field, which setInfo
        // and the anthology clicks use to center the current episode.
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.linearLayoutManager = linearLayoutManager;
        rvVideoList.setLayoutManager(linearLayoutManager);
        videoColumnListAdapter = new VideoColumnListAdapter(this);
        rvVideoList.setAdapter(videoColumnListAdapter);
        videoColumnListAdapter.setOnClickListener(this);
        // The page content is filled later in setInfo, which receives the response as a
        // VideoInfoResponse.
        bPresenter.getVideoInfo(jbid, packageId);

        // Toggles the description between full height (WRAP_CONTENT) and the collapsed wbOff
        // height, keeping the checkbox and label in step with isOpen; the analytics event fires
        // only on expand.
        llWbOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOpen = !isOpen;
                cbWbOn.setChecked(isOpen);
                ViewGroup.LayoutParams layoutParams = fl_look.getLayoutParams();
                if (isOpen) {
                    UmengUtil.EVENT_CLICK_COURSE_ALL();
                    tvOn.setText("点击收起全部");
                    layoutParams.height = (ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    tvOn.setText("点击查看全部");
                    layoutParams.height = (wbOff);
                }
                fl_look.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Shows the dim overlay, then the share dialog at the bottom of rlAll; the dismiss listener
     * hides the overlay again. rlAll and flTransBottom come from initShareChooseDialog.
     */
    public void showPayChooseDialog() {
        UmengUtil.EVENT_CLICK_COURSE_SHARE();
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
        if (isShow) {
            flTransBottom.setVisibility(View.VISIBLE);
        } else {
            flTransBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the overlay views used by showPayChooseDialog and wires the four share targets; every
     * handler reads info, which is set in setInfo.
     */
    private void initShareChooseDialog() {
        rlAll = findViewById(R.id.rl_all);
        flTransBottom = findViewById(R.id.fl_trans_bottom);
        dialogPlatform = new ShareChooseDialog(this);
        dialogPlatform.setIsShow();
        dialogPlatform.setWeiBoGone();
        dialogPlatform.setOnContentClickListener(new ShareChooseDialog.OnContentClickListener() {
            @Override
            public void onWXClick() {
                dialogPlatform.dismiss();
                // WeChat sharing builds its own entity: the title is info's title alone, and with
                // is_show_share_txt 1 the content is the referer title or stays empty, with no
                // fixed fallback; otherwise it follows the same content rule as getShareEntity.
                String title = info.getTitle();
                String content = "";
                if (info.getIs_show_share_txt() == 1) {
                    if (refererGoods != null && !TextUtils.isEmpty(refererGoods.getTitle())) {
                        content = refererGoods.getTitle();
                    }
                } else {
                    if (refererGoods != null) {
                        content = refererGoods.getSummary();
                    } else {
                        content = info.getSummary();
                    }
                    if (TextUtils.isEmpty(content)) {
                        content = "遍访天下公司 纪录时代商业";
                    }
                }
                String shareUrl = info.getH5_url();
                ShareEntity entity = new ShareEntity();
                entity.setShareWeiBoUrl(info.getBh5_url());
                entity.setTitle(title);
                entity.setContent(content);
                entity.setShareUrl(shareUrl);
                entity.setPicUrl(info.getImg_square());

                ShareManager.getInstance().shareWX(activity, entity);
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
                // An empty summary is replaced on info itself, so the default text stays on info
                // for later share actions too.
                if (TextUtils.isEmpty(info.getSummary())) {
                    info.setSummary("遍访天下公司 纪录时代商业");
                }
                intent.putExtra("info", info);
                intent.putExtra("packageId", packageId);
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
     * EventBus subscriber: reloads the video info after a login event, then shows the playbill
     * option only when the event carries a non-empty token.
     */
    @Subscribe
    public void loginSuccess(LoginResponse response) {
        if (bPresenter != null) {
            bPresenter.getVideoInfo(jbid, packageId);
        }
        if (dialogPlatform == null) {
            return;
        }
        if (TextUtils.isEmpty(response.getToken())) {
            dialogPlatform.setPlayBillShow(View.GONE);
        } else {
            dialogPlatform.setPlayBillShow(View.VISIBLE);
        }
    }

    /**
     * The title joins both titles when the referer has one: "A" and "B" give "A | B". Content
     * comes from the referer's summary whenever a referer exists, else from info, and an empty
     * result falls back to the fixed text.
     */
    public ShareEntity getShareEntity() {

        String title;
        title = info.getTitle();
        if (refererGoods != null && !TextUtils.isEmpty(refererGoods.getTitle())) {
            title = info.getTitle() + " | " + refererGoods.getTitle();
        }
        String content = "";
        if (refererGoods != null) {
            content = refererGoods.getSummary();
        } else {
            content = info.getSummary();
        }
        if (TextUtils.isEmpty(content)) {
            content = "遍访天下公司 纪录时代商业";
        }
        String shareUrl = info.getH5_url();
        ShareEntity entity = new ShareEntity();
        entity.setShareWeiBoUrl(info.getBh5_url());
        entity.setTitle(title);
        entity.setContent(content);
        entity.setShareUrl(shareUrl);
        entity.setPicUrl(info.getImg_square());
        return entity;
    }

    MyOrientationListener myOrientationListener;

    /**
     * Creates the orientation listener without enabling it; startPlay, reStartPlay, extracted,
     * onResume and setDelayed turn it on, and the stop paths turn it off.
     */
    private void initOrientation() {
        myOrientationListener = new MyOrientationListener(activity);
        Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
    }

    /**
     * Maps the sensor angle to a play mode: below 45 or above 315, and 135 to 225, ask for mode 1
     * only while ismLockScreen is true; 225 to 315 and 45 to 135 ask for mode 2. The exact values
     * 45, 135, 225 and 315, and the -1 reported for a flat device, match no branch. Example: 270
     * requests mode 2 unless the configuration orientation equals the landscape constant.
     */
    class MyOrientationListener extends OrientationEventListener {

        public MyOrientationListener(Context context) {
            super(context);
        }

        public MyOrientationListener(Context context, int rate) {
            super(context, rate);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            //活动支持 正，反的正方向
            int orientationMorR = getResources().getConfiguration().orientation;
            if ((orientation >= 0 && orientation < 45) || orientation > 315) { //设置竖屏
                if (mTXPlayerView.ismLockScreen() && orientationMorR != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT &&
                        orientation != 9) {
                    mTXPlayerView.requestPlayMode(1);
                }
            } else if (orientation > 225 && orientation < 315) { //设置横屏
                if (orientationMorR != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    mTXPlayerView.requestPlayMode(2);
                }
            } else if (orientation > 45 && orientation < 135) { // 反向横屏
                if (orientationMorR != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    mTXPlayerView.requestPlayMode(2);
                }
            } else if (orientation > 135 && orientation < 225) {
                if (mTXPlayerView.ismLockScreen() && orientationMorR != ActivityInfo
                        .SCREEN_ORIENTATION_REVERSE_PORTRAIT) { //反向竖屏
                    mTXPlayerView.requestPlayMode(1);
                }
            }
        }
    }

    /**
     * Moves the shared player view into the inline container at 200dp high. It is removed from its
     * current parent first, since a view can have only one parent and addView would throw
     * otherwise; index 0 puts it beneath the container's other children.
     */
    public void pinVideoView() {
        rlVideoTopContainer.setVisibility(View.INVISIBLE);
        mTopLayerTXLayout.setVisibility(View.VISIBLE);
        rlVideoContainer.setVisibility(View.VISIBLE);
        if (mTXPlayerView != null) {
            ViewGroup vg = ((ViewGroup) mTXPlayerView.getParent());
            if (vg != null) {
                vg.removeView(mTXPlayerView);
            }
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .MATCH_PARENT, (DensityUtil.dip2px(getBaseContext(), 200)));
        rlVideoContainer.addView(mTXPlayerView, 0, lp);

        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (DensityUtil.dip2px(getBaseContext(), 200)));
        rlVideoContainer.setLayoutParams(lp1);

    }

    /**
     * Moves the player into the top container. With isFull it fills that container, which fills
     * its parent below my_title. Otherwise the player is 200dp high and the container is screen
     * width minus 32dp, centered, 55dp below my_title: a 1080px screen where 32dp is 96px gives
     * 984px.
     */
    public void floatVideoView(boolean isFull) {
        mTopLayerTXLayout.setVisibility(View.INVISIBLE);
        rlVideoContainer.setVisibility(View.INVISIBLE);
        rlVideoTopContainer.setVisibility(View.VISIBLE);
        if (mTXPlayerView != null) {
            ViewGroup vg = ((ViewGroup) mTXPlayerView.getParent());
            if (vg != null) {
                vg.removeView(mTXPlayerView);
            }
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, isFull ?
                RelativeLayout.LayoutParams.MATCH_PARENT : (DensityUtil.dip2px(getBaseContext(), 200)));
        if (isFull) {
            rlVideoTopContainer.addView(mTXPlayerView, lp);
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, isFull ?
                    RelativeLayout.LayoutParams.MATCH_PARENT : (DensityUtil.dip2px(getBaseContext(), 200)));
            lp2.addRule(RelativeLayout.BELOW, R.id.my_title);
            rlVideoTopContainer.setLayoutParams(lp2);

        } else {
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rlVideoTopContainer.addView(mTXPlayerView, lp);
            int width = DisplayUtil.getDisplayWidthPixels(getApplicationContext())
                    - DensityUtil.dip2px(getApplicationContext(), 32f);
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(width,
                    !isFull ? (DensityUtil.dip2px(getBaseContext(), 200)) : RelativeLayout.LayoutParams.MATCH_PARENT);
            lp2.addRule(RelativeLayout.BELOW, R.id.my_title);
            lp2.topMargin = DensityUtil.dip2px(getApplicationContext(), 55f);
            lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rlVideoTopContainer.setLayoutParams(lp2);
        }

    }

    /**
     * Binds the player containers and the cover's play button. A tap needs a purchase and a loaded
     * videoUrl; it then switches to mode 1, marks both controllers as state 1 and starts through
     * initVideoStart.
     */
    private void initVideo() {
        llAll = findViewById(R.id.ll_all);
        rlVideoContainer = findViewById(R.id.rl_video_container);
        rlVideoTopContainer = findViewById(R.id.rl_video_top_container);
        mTopLayerTXLayout = findViewById(R.id.player_view_top_layer);
        mTopLayerTXPicIv = findViewById(R.id.top_layer_pic_iv);
        ImageView playIv = findViewById(R.id.top_layer_play_iv);
        playIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUtil.EVENT_CLICK_COURSE_PLAYER_PLAY();
                if (hasBuy != 1) {
                    ToastUtils.showShort("请购买视频");
                    return;
                }
                if (videoUrl == null) {
                    return;
                }
                getPlayerControlService().setCurrentPlayMode(1);
                mTXPlayerView.getControllerWindow().updatePlayState(1);
                mTXPlayerView.getControllerFullScreen().updatePlayState(1);
                MyUserDataManager.getInstance().saveFloatViewDisplayStatus(true);
                initVideoStart();
            }
        });
    }

    /**
     * The orientation listener is enabled here only when a setDelayed timer fired while the page
     * was stopped. The player state listener is attached again because onStop removes it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (enableOnResume) {
            enableOnResume = false;
            myOrientationListener.enable();
        }
        NoticeUtils noticeUtils = NoticeUtils.getInstance();
        noticeUtils.cancleNotice(activity);
        if (getPlayerControlService() != null) {
            getPlayerControlService().setPlayerStateListener(mPlayerControlListener);
        }
    }

    /**
     * Shows the notice with videoTitle, which stays null until setInfo has run; onResume and
     * onDestroy cancel it.
     */
    @Override
    public void onPause() {
        super.onPause();
        NoticeUtils noticeUtils = NoticeUtils.getInstance();
        String title = videoTitle;
        noticeUtils.showNotice(activity, title);

    }

    /**
     * onRefresh runs in both cases; in mode 2 Back returns the player to mode 1 instead of closing
     * the page.
     */
    @Override
    public void onBackPressed() {
        int current = getPlayerControlService().getPlayMode();
        getPlayerControlService().onRefresh();
        if (current == 2) {
            mTXPlayerView.requestPlayMode(1);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The shared player view is detached first so it is not left inside this activity's layout;
     * EventBus and Aria are unregistered to match the registration in onCreate.
     */
    @Override
    protected void onDestroy() {

        if (mTXPlayerView != null) {
            ViewGroup vg = ((ViewGroup) mTXPlayerView.getParent());
            if (vg != null) {
                vg.removeView(mTXPlayerView);
            }
        }

        EventBus.getDefault().unregister(this);
        Aria.download(this).unRegister();
        NoticeUtils noticeUtils = NoticeUtils.getInstance();
        noticeUtils.cancleNotice(activity);
        myOrientationListener.disable();
        DisplayUtil.releaseScreenOn(this);
        super.onDestroy();


    }

    /**
     * Attaches the shared player and places it by its state. While playing, the inline layout is
     * used and playback stopped, unless the page came from the float view with saved history, in
     * which case playback restarts in the top container from that history. State 4 pins it inline
     * and resets info's duration; any other state marks both controllers as state 2 and pins it.
     */
    @Override
    public void initTXPlayerView() {
        mTXPlayerView = getPlayerControlService().getTXPlayerView();
        mTXPlayerView.setPlayerViewCallback(this);
        getPlayerControlService().setCurrentPlayMode(1);
        mTXPlayerView.requestPlayMode(1);
        getPlayerControlService().setPlayerStateListener(mPlayerControlListener);

        if (getPlayerControlService().isPlaying()) {
            mTXPlayerView.getControllerWindow().updatePlayState(1);
            mTXPlayerView.getControllerFullScreen().updatePlayState(1);

            // Example: no extra, a false extra, or notEmptyVideoHistory returning false all lead
            // to pinVideoView and a stop; only a true extra with history takes the else branch.
            if (!getIntent().hasExtra("isFloatViewIntent") || !getIntent().getBooleanExtra("isFloatViewIntent", false) || !notEmptyVideoHistory()) {
                pinVideoView();
                mTopLayerTXLayout.setVisibility(View.VISIBLE);
                getPlayerControlService().onStopPlay();
                myOrientationListener.disable();
                DisplayUtil.releaseScreenOn(this);
            } else {
                floatVideoView(false);
                mTopLayerTXLayout.setVisibility(View.INVISIBLE);
                reStartPlay();
                myOrientationListener.enable();
                DisplayUtil.requireScreenOn(activity);
            }
        } else if (getPlayerControlService().getCurrentPlayState() == 4) {
            // 停止了
            pinVideoView();
            mTopLayerTXLayout.setVisibility(View.VISIBLE);
            if (info != null) {
                info.setPlay_duration(0);
            }

            if (getIntent().hasExtra("isFloatViewIntent") && getIntent().getBooleanExtra("isFloatViewIntent", false)) {
                isFloatViewIntent = true;
            }
            myOrientationListener.disable();
            DisplayUtil.releaseScreenOn(this);

        } else {
            mTXPlayerView.getControllerWindow().updatePlayState(2);
            mTXPlayerView.getControllerFullScreen().updatePlayState(2);
            pinVideoView();
            mTopLayerTXLayout.setVisibility(View.VISIBLE);
            myOrientationListener.disable();
            DisplayUtil.releaseScreenOn(this);
        }
        setVideoLayout();
        beisuSet();
    }

    /**
     * Uses the stored speed when the isFloatViewIntent extra is present at all, whatever its
     * value, or after an episode change set ixNext; otherwise speed 1. A stored 0 also becomes 1.
     */
    private void beisuSet() {
        int speed = MySharedpreferences.getInt(MyApplication.SET_BEI_SU_VALUE);

        if (getIntent().hasExtra("isFloatViewIntent")) {
            if (speed != 0) {
                mTXPlayerView.setSpeed(3, speed);
            } else {
                mTXPlayerView.setSpeed(3, 1);
            }
        } else if (ixNext != -1) {
            if (speed != 0) {
                mTXPlayerView.setSpeed(3, speed);
            } else {
                mTXPlayerView.setSpeed(3, 1);
            }
        } else {
            mTXPlayerView.setSpeed(3, 1);
        }
    }

    /**
     * Removes the player state listener so state changes do not update this page while it is
     * stopped; onResume attaches it again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        myOrientationListener.disable();
        DisplayUtil.releaseScreenOn(this);
        getPlayerControlService().setPlayerStateListener(null);
    }

    // Set when a delayed re-enable comes while the page is stopped; onResume enables it then.
    private boolean enableOnResume = false;

    /**
     * Turns the orientation listener off now and back on after millis, so sensor-driven mode
     * changes stay paused after a manual switch. If the page is below STARTED when the message
     * fires, enableOnResume defers it to onResume. Each call makes its own Handler, so overlapping
     * calls each re-enable once.
     */
    public void setDelayed(int millis) {
        myOrientationListener.disable();
        Message message = new Message();
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    enableOnResume = true;
                } else {
                    myOrientationListener.enable();
                }
            }
        };
        handler.sendMessageDelayed(message, millis);
    }

    /**
     * Hides the page chrome, sets the fullscreen flag and landscape orientation, moves the player
     * into the full top container, and pauses the orientation listener for 3000 ms.
     */
    @Override
    public void onStartFullScreenPlay() {
        isFullScreen = true;
        my_title.setVisibility(View.GONE);
        rootView.setVisibility(View.GONE);
        llBottom.setVisibility(View.GONE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); //设置全屏幕
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        floatVideoView(true);
        setStateBar(true);
        setDelayed(3000);
        isShowFloatView(false);


    }

    @Override
    public void setStateBar(boolean t) {
        if (t) {
            StatusBarUtil.setLightStatusBar(this, false, true);
            StatusBarUtil.setStatusBarColor(this, R.color.transparent00);
        } else {
            StatusBarUtil.setStatusBarColor(this, R.color.white);
            StatusBarUtil.setLightStatusBar(this, true, isUseFullScreenMode());
        }
    }

    /**
     * Restores portrait and the page; setBottomState brings back the bottom bar that full screen
     * hid. In state 2 the player is pinned first, but floatVideoView(false) then runs in every
     * case, so it ends in the top container unless state 4 pins it again afterwards.
     */
    @Override
    public void onStopFullScreenPlay() {
        isFullScreen = false;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        my_title.setVisibility(View.VISIBLE);
        rootView.setVisibility(View.VISIBLE);
        setBottomState();
        if (getPlayerControlService().getCurrentPlayState() == 2) {
            pinVideoView();
            mTopLayerTXLayout.setVisibility(View.INVISIBLE);
        }
        floatVideoView(false);
        setStateBar(false);
        setDelayed(3000);
        isShowFloatView(false);
        if (getPlayerControlService().getCurrentPlayState() == 4) {
            pinVideoView();
            rlVideoContainer.setVisibility(View.VISIBLE);
            mTopLayerTXLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Plays the next column item: ixNext keeps the stored speed, and setJbidAndReflush requests
     * its info with nextInto set, so setInfo starts it. With no next item only a toast is shown.
     */
    @Override
    public void playNextLevel() {
        ToastUtils.showShort("播放下一集");
        ColumnGoodsInfo nextInfo = getNextJdid();
        if (nextInfo != null) {
            ixNext = 1;
            isLastItem = false;
            getPlayerControlService().onStopPlay();
            floatVideoView(true);
            setJbidAndReflush(nextInfo);
            myOrientationListener.disable();
            DisplayUtil.releaseScreenOn(this);
            MyUserDataManager.getInstance().saveFloatViewDisplayStatus(true);
        } else {
            ToastUtils.showShort("没有下一集");
        }
    }


    @JavascriptInterface
    public void resize(final float height) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Copies the current video into the shared VideoHistory and saves it. An empty title falls
     * back to info's title, so info must be loaded by then; duration and total time are copied
     * only when info is not null.
     */
    public void initGlobalVideoInfo() {
        VideoHistory videoHistory = getVideoHistory();
        videoHistory.setPackage_id(TextUtils.isEmpty(packageId) ? "0" : packageId);
        videoHistory.setResource_id(TextUtils.isEmpty(jbid) ? "" : jbid);
        videoHistory.setJbid(!TextUtils.isEmpty(jbid) ? jbid : "");
        videoHistory.setTitle(TextUtils.isEmpty(title) ? info.getTitle() : title);
        videoHistory.setCover(cover);
        videoHistory.setContent(TextUtils.isEmpty(title) ? info.getTitle() : title);
        videoHistory.setVideo_url(videoUrl);
        videoHistory.setImg_video_patch(imgVideoPatch);
        videoHistory.setStart_time(TimeUtils.getCurrentSecond());
        if (info != null) {
            videoHistory.setPlay_duration(info.getPlay_duration());
            videoHistory.setTotal_time(info.getTotal_time());
        }
        saveVideoHistory(videoHistory);
        if (getPlayerControlService() != null) {
            getPlayerControlService().onRefresh();
        }

    }

    /**
     * Builds the model from info. startProgress is 0 when the saved duration equals the total (120
     * of 600 resumes at 120, 600 of 600 starts at 0) and is left unset when the duration is 0.
     * When isFloatViewIntent is set, url, title and progress come from the saved history instead,
     * with the same finished-means-zero rule.
     */
    public void startPlay() {
        DisplayUtil.requireScreenOn(activity);
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        SuperPlayerModel superPlayerModel = new SuperPlayerModel();
        superPlayerModel.url = videoUrl;
        superPlayerModel.title = info.getTitle();
        long play_duration = info.getPlay_duration();
        VideoHistory videoHistory = getVideoHistory();
        if (play_duration == info.getTotal_time()) {
            superPlayerModel.startProgress = 0;
        } else {
            if (play_duration != 0) {
                superPlayerModel.startProgress = (int) play_duration;
            }
        }

        // Consumes the wrap-around flag; a duration equal to the total is reset to 0 on info.
        if (isLastItem) {
            isLastItem = false;
            videoUrl = info.getVideo_url();
            if (info.getPlay_duration() == info.getTotal_time()) {
                info.setPlay_duration(0);
            }
        }
        if (isFloatViewIntent) {
            Log.e("-->", "全局播放进来");
            isFloatViewIntent = false;
            String videoUrl = videoHistory.getVideo_url();
            // An encrypted local file is decrypted in place first; the same path string is then
            // played.
            if (FileEnDecryptManager.getInstance().isEncrypt(videoUrl)) {
                FileEnDecryptManager.getInstance().decryptFile(videoUrl);
            }
            superPlayerModel.url = videoUrl;
            superPlayerModel.title = videoHistory.getTitle();
            if (videoHistory.getTotal_time() == videoHistory.getPlay_duration()) {
                superPlayerModel.startProgress = 0;
            } else {
                superPlayerModel.startProgress = (int) videoHistory.getPlay_duration();

            }
        }
        getPlayerControlService().playWithModel(superPlayerModel);
        myOrientationListener.enable();
    }

    /**
     * Replays the saved history's video. The start comes from currentlyPlayingProgress, not from
     * the history: with progress 300 and a history total of 300 it starts at 0, with progress 120
     * it starts at 120. Nothing happens when the history has no URL.
     */
    public void reStartPlay() {
        VideoHistory historyVideo = getVideoHistory();
        if (TextUtils.isEmpty(historyVideo.getVideo_url())) {
            return;
        }
        SuperPlayerModel model = new SuperPlayerModel();
        String decrypt = decrypt(historyVideo.getVideo_url());
        model.url = decrypt;
        model.title = historyVideo.getContent();
        if (currentlyPlayingProgress == historyVideo.getTotal_time()) {
            model.startProgress = 0;
        } else {
            model.startProgress = (int) currentlyPlayingProgress;
        }
        getPlayerControlService().playWithModel(model);
        myOrientationListener.enable();
        DisplayUtil.requireScreenOn(activity);
    }

    /**
     * Decrypts the file at url in place when it is encrypted and returns the same url unchanged.
     */
    public String decrypt(String url) {
        if (FileEnDecryptManager.getInstance().isEncrypt(url)) {
            FileEnDecryptManager.getInstance().decryptFile(url);
        }
        return url;

    }

    /**
     * Sets the cover layer and the player to a 16:9 height for the current screen width, which is
     * also kept for centering the episode list.
     */
    public void setVideoLayout() {
        displayWidthPixels1 = DisplayUtil.getDisplayWidthPixels(this);
        ImageSizeUtils.setHeight(mTopLayerTXLayout, displayWidthPixels1, 16d, 9d);
        ImageSizeUtils.setHeight(mTXPlayerView, displayWidthPixels1, 16d, 9d);
    }

    /**
     * History is saved before startPlay because startPlay's float-view branch reads it; nextInto
     * is cleared so this start is not repeated by a later setInfo.
     */
    private void initVideoStart() {
        initGlobalVideoInfo();
        nextInto = false;
        mTopLayerTXLayout.setVisibility(View.INVISIBLE);
        floatVideoView(false);
        startPlay();
        beisuSet();
    }

    @Override
    public boolean isAddFloatView() {
        return false;
    }

    @Override
    public void onClickFloatCloseBtn() {

    }

    @Override
    public void onClickSmallReturnBtn() {

    }

    @Override
    public void onStartFloatWindowPlay() {

    }

    /**
     * Reacts to player state changes. State 4 moves on to the next column item, or leaves full
     * screen and wraps to the first item with isLastItem set, or, with no column, shows the cover,
     * stops and zeroes the saved duration. Then, in mode 1, states 2 and 4 pin the player inline;
     * otherwise it moves to the top container, full when the mode is 2.
     */
    private IOnPlayerStateListener mPlayerControlListener = new IOnPlayerStateListener() {
        @Override
        public void onState(int playState) {
            mTXPlayerView.getControllerWindow().updatePlayState(playState);
            mTXPlayerView.getControllerFullScreen().updatePlayState(playState);
            if (playState == 4) {
                //播放完毕
                ixNext = 1;
                // ixNext is set before the lookup so a following episode keeps the stored speed.
                ColumnGoodsInfo nextInfo = getNextJdid();
                if (nextInfo != null) {
                    setJbidAndReflush(nextInfo);
                } else {
                    mTXPlayerView.getControllerFullScreen().exitFull();
                    if (packageColumn != null && packageColumn.size() > 0) {
                        ColumnGoodsInfo info = packageColumn.get(0);
                        // isLastItem makes setJbidAndReflush leave nextInto false, so the first
                        // item loads without autoplay; if that item is refused the request is
                        // skipped and the flag stays set.
                        isLastItem = true;
                        pinVideoView();
                        setJbidAndReflush(info);
                    } else {
                        mTopLayerTXLayout.setVisibility(View.VISIBLE);
                        pinVideoView();
                        if (getPlayerControlService().isPlaying()) {
                            getPlayerControlService().onStopPlay();
                        }
                        VideoHistory videoHistory = getVideoHistory();
                        videoHistory.setPlay_duration(0);
                        saveVideoHistory(videoHistory);
                        if (info != null) {
                            info.setPlay_duration(0);
                        }
                        myOrientationListener.disable();
                        DisplayUtil.releaseScreenOn(VideoDetailsActivity.this);
                    }
                }
            }
            // Example: mode 1 with state 2 pins the player and scrolls to the top, and state 4
            // also shows the container and the cover. Any other case moves the player to the top
            // container and, when isLastItem is still set, runs reStartPlay once.
            if ((playState == 2 || playState == 4) && getPlayerControlService().getPlayMode() == 1) {
                pinVideoView();
                mTopLayerTXLayout.setVisibility(View.INVISIBLE);
                if (playState == 4) {
                    rlVideoContainer.setVisibility(View.VISIBLE);
                    mTopLayerTXLayout.setVisibility(View.VISIBLE);

                } else {
                    rootView.scrollTo(0, 0);
                }
            } else {
                floatVideoView(getPlayerControlService().getPlayMode() == 2);
                if (isLastItem) {
                    isLastItem = false;
                    reStartPlay();
                } else {
                    if (playState == 4) {
                        rlVideoContainer.setVisibility(View.VISIBLE);
                        mTopLayerTXLayout.setVisibility(View.VISIBLE);
                    }
                }
                rootView.scrollTo(0, 0);
            }
        }
    };

    /**
     * Called by the download proxy when an Aria task finishes: the downloaded file is encrypted by
     * its path, then the icon switches to finished.
     */
    protected void taskComplete(DownloadTask task) {
        FileUtils.encrypt(task.getFilePath());
        ivDownload.setImageResource(R.drawable.icon_column_download_finish);
    }

    /**
     * Records url as the download key and sets the icon. A completed entity keeps the finished
     * icon and leaves downloadColumnGoodsInfo as it was. Otherwise the column part comes from the
     * info parameter (refererGoods at the call sites) when packageId is not "0", or from empty
     * values, and the one-item video list is built from the info field.
     */
    public void setDownloadInfo(GoodsInfo info, String videoUrl) {
        downloadUrl = videoUrl;
        DownloadEntity firstDownloadEntity = Aria.download(activity).getFirstDownloadEntity(downloadUrl);
        if (firstDownloadEntity != null && firstDownloadEntity.isComplete()) {
            ivDownload.setImageResource(R.drawable.icon_column_download_finish);
        } else {
            ivDownload.setImageResource(R.drawable.icon_column_download_start);
            // 判断是否有专栏包
            if (packageId != null && !packageId.equals("0")) {
                downloadColumnGoodsInfo = new DownloadColumnGoodsInfo(packageId,
                        info.getTitle(), info.getResource_type(), info.getImg_square(), info.getImg_square_color());
            } else {
                downloadColumnGoodsInfo = new DownloadColumnGoodsInfo(null, null,
                        0, null, "");
            }

            DownloadGoodsInfo downloadGoodsInfo = new DownloadGoodsInfo((int) this.info.getTotal_time(), this.info.getSize(), this.info.getJbid(),
                    this.info.getVideo_url(), this.info.getTitle(), this.info.getCover(), this.info.getImg_square_color());
            ArrayList<DownloadGoodsInfo> downloadGoodsInfos = new ArrayList<>();
            downloadGoodsInfos.add(downloadGoodsInfo);
            downloadColumnGoodsInfo.setVidelList(downloadGoodsInfos);
        }
    }


    /**
     * A price that is empty or "0" counts as free: the bar hides and hasBuy becomes 1. Otherwise
     * the bar shows and the buy label appears only while hasBuy is not 1, e.g. price "30" gives
     * "立即购买:  30 嘉分".
     */
    public void setBottomState() {
        if (!TextUtils.isEmpty(price) && !price.equals("0")) {
            llBottom.setVisibility(View.VISIBLE);
            tvPrice.setVisibility(View.VISIBLE);
            if (hasBuy == 1) {
                tvPrice.setVisibility(View.GONE);
            } else {
                tvPrice.setVisibility(View.VISIBLE);
                tvPrice.setText("立即购买:  " + price + " 嘉分");
            }
        } else {
            tvPrice.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
            hasBuy = 1;
        }
    }

    /**
     * Fills the page from a VideoInfoResponse: description, stats, price bar, favourite icon,
     * comment and recommendation list, cover and download state. It starts playback when startNode
     * or nextInto asks for it, builds both episode lists when a column exists, chooses the share
     * button, and finally reapplies the full-screen layout if it was active.
     */
    @Override
    public void setInfo(BaseResponse model) {
        VideoInfoResponse infoResponse = (VideoInfoResponse) model;
        this.info = infoResponse.getInfo();
        refererGoods = infoResponse.getReferer_goods();
        // Without HTML content the description view and its divider are hidden.
        if (TextUtils.isEmpty(info.getContent())) {
            richTextView.setVisibility(View.GONE);
            vWbLine.setVisibility(View.GONE);
        } else {
            richTextView.setVisibility(View.VISIBLE);
            vWbLine.setVisibility(View.VISIBLE);
            RichTextDocumentElement richTextDocument = RichTextV2.textFromHtml(this.getApplicationContext(), this.info.getContent());
            richTextView.setText(richTextDocument);
        }

        tvTime.setText(TimeUtils.getYYYYMD(info.getPublish_time()));
        tvEye.setText(info.getView_count() + "");
        hasBuy = info.getHas_buy();
        price = info.getPrice();
        setBottomState();
        videoTitle = info.getTitle();
        // A non-zero preview flag sets the title through DrawableTVSet, with two leading spaces.
        if (info.getPreview_flag() == 0) {
            tvName.setText(videoTitle);
        } else {
            DrawableTVSet.setTextDrawable(activity, tvName, "  " + videoTitle);
        }
        setCollectState(info.getHas_favorite() != 0);
        listGoodsGroupAdapter.setHasBuy(hasBuy);
        listGoodsGroupAdapter.notifyChange(setListData(infoResponse));
        imgVideoPatch = info.getImg_video_patch();
        cover = info.getCover();
        PhotoManager.getInstance().loadCropPhoto(imgVideoPatch, mTopLayerTXPicIv);
        videoUrl = info.getVideo_url();
        isLoad = true;
        // refererGoods is passed, so the column fields of the download entry come from the column
        // package, not from this video.
        setDownloadInfo(refererGoods, info.getVideo_url());
        // Runs only after videoUrl and info are set above, since initVideoStart reads both.
        if (startNode > 0 || nextInto) {
            initVideoStart();
        }
        packageColumn = infoResponse.getPackage_column();
        if (packageColumn != null && packageColumn.size() > 0) {
            llColumnVideo.setVisibility(View.VISIBLE);
            int currentVideoIndex = getCurrentVideoIndex(jbid);
            videoColumnListAdapter.setCurrentVideoIndex(currentVideoIndex);
            videoColumnListAdapter.setData(packageColumn);
            // The offset centers the current item: with a 1080px screen and a 300px item, (1080 -
            // 300) / 2 = 390px from the left.
            linearLayoutManager.scrollToPositionWithOffset(currentVideoIndex,
                    (displayWidthPixels1 - getResources().getDimensionPixelSize(R.dimen.item_column_video_width)) / 2);


            // One row per column item is inflated into the controller's anthology list. When the
            // column is not bought, non-free rows show a lock and free rows a badge; when bought,
            // the lock is hidden and only free rows show the badge.
            if (mTXPlayerView.getControllerFullScreen().ll_anthology != null) {
                mTXPlayerView.getControllerFullScreen().ll_anthology.removeAllViews();
                for (int i = 0; i < packageColumn.size(); i++) {
                    ColumnGoodsInfo columnGoodsInfo = packageColumn.get(i);
                    View view = getLayoutInflater().inflate(R.layout.anthology_item, null);
                    mTXPlayerView.getControllerFullScreen().ll_anthology.addView(view);

                    if (refererGoods.getHas_buy() != 1) {
                        if (columnGoodsInfo.getIs_free() == 0) {
                            view.findViewById(R.id.iv_sk).setVisibility(View.GONE);
                            view.findViewById(R.id.iv_locks).setVisibility(View.VISIBLE);
                        } else {
                            view.findViewById(R.id.iv_sk).setVisibility(View.VISIBLE);
                        }
                    } else {
                        view.findViewById(R.id.iv_locks).setVisibility(View.GONE);
                        if (columnGoodsInfo.getIs_free() == 0) {
                            view.findViewById(R.id.iv_sk).setVisibility(View.GONE);
                        } else {
                            view.findViewById(R.id.iv_sk).setVisibility(View.VISIBLE);
                        }
                    }
                    TextView tv_t_title = view.findViewById(R.id.tv_t_title);
                    TextView tv_t_time = view.findViewById(R.id.tv_t_time);
                    // getCurrentVideoIndex is called per row and also updates the next-episode
                    // control each time; the current row is drawn in the highlight colour and its
                    // index stored in sgId.
                    if (i == getCurrentVideoIndex(jbid)) {
                        sgId = getCurrentVideoIndex(jbid);
                        tv_t_title.setTextColor(Color.parseColor("#87D0F3"));
                        tv_t_time.setTextColor(Color.parseColor("#87D0F3"));

                    } else {
                        tv_t_title.setTextColor(Color.parseColor("#FFFFFF"));
                        tv_t_time.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    tv_t_title.setText(columnGoodsInfo.getTitle());
                    tv_t_time.setText("时长:" + TimeUtils.getTimeString(columnGoodsInfo.getTotal_time()));
                    view.setTag(columnGoodsInfo);
                    // Refuses non-free rows when the column is not bought, otherwise plays the row
                    // at once through extracted, which sets jbid, so the index looked up next is
                    // the tapped row. The list highlight, the row colours and sgId follow, then
                    // the page fields and the saved history are updated for the new episode.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ColumnGoodsInfo tag = (ColumnGoodsInfo) v.getTag();
                            if (refererGoods != null) {
                                if (refererGoods.getHas_buy() != 1) {
                                    if (tag.getIs_free() == 0) {
                                        ToastUtils.showShort("请订阅专栏");
                                        return;
                                    }
                                }
                            }

                            extracted(tag);
                            int currentVideoIndex1 = getCurrentVideoIndex(jbid);
                            videoColumnListAdapter.setCurrentVideoIndex(currentVideoIndex1);
                            videoColumnListAdapter.notifyDataSetChanged();
                            linearLayoutManager.scrollToPositionWithOffset(currentVideoIndex1,
                                    (displayWidthPixels1 - getResources().getDimensionPixelSize(R.dimen
                                            .item_column_video_width)) / 2);
                            // sgId still points at the row highlighted before this tap, so that
                            // row is reset to white here.
                            View childAt = mTXPlayerView.getControllerFullScreen().ll_anthology.getChildAt(sgId);
                            TextView jtv_t_title = childAt.findViewById(R.id.tv_t_title);
                            TextView jtv_t_time = childAt.findViewById(R.id.tv_t_time);
                            jtv_t_title.setTextColor(Color.parseColor("#FFFFFF"));
                            jtv_t_time.setTextColor(Color.parseColor("#FFFFFF"));
                            TextView tv_t_title1 = v.findViewById(R.id.tv_t_title);
                            TextView tv_t_time1 = v.findViewById(R.id.tv_t_time);
                            tv_t_title1.setTextColor(Color.parseColor("#87D0F3"));
                            tv_t_time1.setTextColor(Color.parseColor("#87D0F3"));
                            sgId = getCurrentVideoIndex(jbid);
                            mTXPlayerView.getControllerFullScreen().setAnthology(false);
                            jbid = tag.getJbid();
                            cover = tag.getCover();
                            title = tag.getTitle();
                            videoUrl = tag.getVideo_url();
                            // The duration arrives as a string: "95" sets 95, while an empty
                            // string keeps the previous episode's duration on info.
                            if (!TextUtils.isEmpty(tag.getPlay_duration())) {
                                info.setPlay_duration(Long.parseLong(tag.getPlay_duration()));
                            }
                            info.setTotal_time(tag.getTotal_time());
                            initGlobalVideoInfo();
                            setDownloadInfo(refererGoods, columnGoodsInfo.getVideo_url());
                            // info still holds the video loaded before, so the download's item is the tapped episode.
                            if (downloadColumnGoodsInfo != null) {
                                downloadColumnGoodsInfo.getVidelList().set(0, new DownloadGoodsInfo(tag.getTotal_time(), tag.getSize(),
                                        tag.getJbid(), tag.getVideo_url(), tag.getTitle(), tag.getCover(), tag.getImg_square_color()));
                            }
                            ixNext = 1;
                            MyUserDataManager.getInstance().saveFloatViewDisplayStatus(true);

                        }
                    });


                }
            }

        } else {
            // Without a column, the episode picker hides and setHasNext(false) is passed.
            llColumnVideo.setVisibility(View.GONE);
            mTXPlayerView.getControllerFullScreen().tv_select_js.setVisibility(View.GONE);
            getPlayerControlService().getTXPlayerView().getControllerFullScreen().setHasNext(false);
        }
        // With is_show_share_txt 1, a text button replaces the share icon and switches the dialog
        // to video sharing before showing it; otherwise the icon hides the dialog's red view and
        // shows the playbill option.
        if (info.getIs_show_share_txt() == 1) {
            iv_share.setVisibility(View.GONE);
            tv_right_tv.setVisibility(View.VISIBLE);
            tv_right_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_red_ba, 0);
            tv_right_tv.setText("请朋友学");
            tv_right_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info != null) {
                        if (info.getIs_show_share_txt() == 1) {
                            dialogPlatform.setVideoShare();
                        }
                        showPayChooseDialog();
                    }
                }
            });
        } else {
            iv_share.setVisibility(View.VISIBLE);
            tv_right_tv.setVisibility(View.GONE);
            iv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (dialogPlatform != null && dialogPlatform.tv_red_view != null) {
                        dialogPlatform.tv_red_view.setVisibility(View.GONE);
                        dialogPlatform.setPlayBillShow(View.VISIBLE);
                    }
                    showPayChooseDialog();
                }
            });
        }
        // setBottomState above may show the bottom bar again, so the full-screen layout is
        // reapplied when the page was in full screen.
        if (isFullScreen) {
            onStartFullScreenPlay();
        }
    }

    private void extracted(ColumnGoodsInfo tag) {
        // Stops the current video and plays the item at once. isLastItem is cleared first, and
        // nextInto is cleared because no reload follows here.
        isLastItem = false;
        getPlayerControlService().onStopPlay();
        floatVideoView(true);
        if (refererGoods != null) {
            if (refererGoods.getHas_buy() != 1) {
                if (tag.getIs_free() == 0) {
                    ToastUtils.showShort("请订阅专栏");
                    return;
                }
            }
        }
        nextInto = false;
        jbid = tag.getJbid();
        // The model carries only the item's url and title, with no start progress, and the history
        // is not updated here; the anthology click saves it afterwards.
        SuperPlayerModel superPlayerModel = new SuperPlayerModel();
        superPlayerModel.url = tag.getVideo_url();
        superPlayerModel.title = tag.getTitle();
        getPlayerControlService().playWithModel(superPlayerModel);
        myOrientationListener.enable();
        DisplayUtil.requireScreenOn(activity);
    }

    public void setCollectState(boolean isCollect) {
        if (isCollect) {
            cbIsCheck.setImageResource(R.drawable.icon_column_collect);
        } else {
            cbIsCheck.setImageResource(R.drawable.icon_column_collect_cancle);
        }
    }

    /**
     * The presenter's success callback: with isDialog true the page closes; any other success
     * changes nothing here.
     */
    @Override
    public void onSuccess(BaseResponse response, boolean isDialog) {
        if (isDialog) {
            finish();
        }
    }

    public int getCurrentVideoIndex(String jbid) {
        // Returns the last matching index, or -1. Also updates the next-episode control:
        // setHasNext(false) with no list or at the last index (index 4 of 5), and true otherwise,
        // including for -1.
        int index = -1;
        if (packageColumn != null) {
            for (int i = 0; i < packageColumn.size(); i++) {
                ColumnGoodsInfo columnGoodsInfo = packageColumn.get(i);
                if (jbid != null && jbid.equals(columnGoodsInfo.getJbid())) {
                    index = i;
                }
            }
        }
        if (mTXPlayerView != null) {
            if (packageColumn == null || index == packageColumn.size() - 1) {
                getPlayerControlService().getTXPlayerView().getControllerFullScreen().setHasNext(false);
            } else {
                getPlayerControlService().getTXPlayerView().getControllerFullScreen().setHasNext(true);
            }
        }

        return index;
    }

    /**
     * Returns the item after the current one. Example with 5 items: index 2 gives item 3, while
     * index 4 gives 5, which is not below the size, so null; a jbid not in the list gives -1 + 1 =
     * 0, the first item. It also updates the next-episode control through getCurrentVideoIndex.
     */
    public ColumnGoodsInfo getNextJdid() {
        int index = getCurrentVideoIndex(jbid);
        ++index;
        if (packageColumn != null && packageColumn.size() > index) {
            return packageColumn.get(index);
        }
        return null;
    }

    /**
     * Hides the content and the bottom bar and shows the empty view in type 1 with the exception's
     * message.
     */
    @Override
    public void onError(Exception e) {
        rootView.setVisibility(View.GONE);
        llBottom.setVisibility(View.GONE);
        llEmpty.setType(1);
        llEmpty.getTvEmpty().setText(e.getMessage());
    }

    /**
     * Builds the mixed row list for the vertical adapter. Example: 3 comments with total_nums 10
     * give the header "学习心得(10)", the 3 comments and CommentHelp(3); no comments give the plain
     * header and CommentHelp(0). The recommendation section appears only when rec_goods is not
     * empty, with parent_goods as one block before it. The comment object itself must not be null.
     */
    public ArrayList<Object> setListData(VideoInfoResponse response) {
        ArrayList<Object> mData = new ArrayList<>();
        ArrayList<GoodsInfo> parent_goods = response.getParent_goods();
        CommentInfoResponse comment = response.getComment();
        int total_nums = comment.getTotal_nums();
        ArrayList<CommentInfo> list = comment.getList();
        ArrayList<GoodsInfo> rec_goods = response.getRec_goods();
        if (list != null && list.size() > 0) {
            mData.add(new ColumnGroupInfo("学习心得(" + total_nums + ")"));
            mData.addAll(list);
            mData.add(new CommentHelp(list.size()));
        } else {
            mData.add(new ColumnGroupInfo("学习心得"));
            mData.add(new CommentHelp(list == null ? 0 : list.size()));
        }
        if (rec_goods != null && rec_goods.size() > 0) {
            mData.add(new ColumnGroupInfo("相关推荐"));
            if (parent_goods != null && parent_goods.size() > 0) {
                ImageTextIncludeInfo imageTextIncludeInfo = new ImageTextIncludeInfo(parent_goods);
                mData.add(imageTextIncludeInfo);
            }
            mData.addAll(rec_goods);
        }
        return mData;
    }

    /**
     * Opens the full comment list with the video id and the purchase state.
     */
    @Override
    public void onItemMoreComment() {
        Intent intent = new Intent(this, CommentListActivity.class);
        intent.putExtra("jbid", jbid);
        intent.putExtra("hasBuy", hasBuy);
        startActivity(intent);
    }

    /**
     * Needs login; otherwise opens the comment editor for this video.
     */
    @Override
    public void onComment() {
        if (LoginUtils.startLogin(this)) {
            return;
        }
        UmengUtil.EVENT_CLICK_COURSE_NOTE();
        Intent intent = new Intent(this, CommentEditActivity.class);
        intent.putExtra("jbid", jbid);
        startActivity(intent);
    }

    /**
     * For request code 1 with result code 1, the info is reloaded and the order list opens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 1) {

            bPresenter.getVideoInfo(jbid, packageId);
            startActivity(new Intent(activity, OrderListActivity.class));
        }
    }

    /**
     * Refuses a non-free item when the column is not bought. Otherwise nextInto is the inverse of
     * isLastItem, so a normal switch autoplays after setInfo while the wrap-around to the first
     * item does not; jbid changes before the request.
     */
    public void setJbidAndReflush(ColumnGoodsInfo info) {
        if (refererGoods != null) {
            if (refererGoods.getHas_buy() != 1) {
                if (info.getIs_free() == 0) {
                    ToastUtils.showShort("请订阅专栏");
                    return;
                }
            }
        }
        nextInto = !isLastItem;
        jbid = info.getJbid();
        bPresenter.getVideoInfo(jbid, packageId);
    }

    /**
     * Same sequence as playNextLevel, except the player moves to the smaller top layout instead of
     * the full one.
     */
    @Override
    public void onColumnVideoItemClick(ColumnGoodsInfo info) {
        ixNext = 1;
        isLastItem = false;
        getPlayerControlService().onStopPlay();
        floatVideoView(false);
        setJbidAndReflush(info);
        myOrientationListener.disable();
        DisplayUtil.releaseScreenOn(VideoDetailsActivity.this);
        MyUserDataManager.getInstance().saveFloatViewDisplayStatus(true);
    }
}
