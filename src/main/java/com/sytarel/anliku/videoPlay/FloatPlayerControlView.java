/*
 * A card-style floating bar that shows the cover, title and progress of the video stored as the
 * user's last viewing history, with buttons to play or pause and to close. It holds a TXPlayerView
 * render surface and hands it to a PlayerControlService. The service reports progress and state
 * back through the iGlobalPlayControl callback, which updates the icon and progress bar.
 * setPlayControlService must be called before any button is pressed or a callback arrives, because
 * most handlers use the service without a null check. Tapping the bar either opens the local
 * player when offline, or detaches the render view and opens the full player page with the current
 * position.
 */
package com.sytarel.anliku.videoPlay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.liaoinstan.springview.utils.DensityUtil;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.discover.VideoPlayLocalActivity;
import com.sytarel.anliku.bean.DownloadColumnGoodsInfo;
import com.sytarel.anliku.bean.ResourcesOpenHelp;
import com.sytarel.anliku.bean.VideoHistory;
import com.sytarel.anliku.utils.ActivityOpenUtils;
import com.sytarel.anliku.utils.ColumnVideoUtil;
import com.sytarel.anliku.utils.LoginUtils;
import com.sytarel.anliku.utils.MDMyUtils;
import com.sytarel.anliku.utils.MyUserDataManager;
import com.sytarel.anliku.utils.UmengUtil;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Description: 悬浮全局通用控制器 提供显示视图功能
 */
public class FloatPlayerControlView extends CardView {

    private View.OnClickListener mOnFloatLayoutClickListener;
    private View.OnClickListener mOnCloseBtnClickListener;

    private PlayerControlService mPlayControlService;

    /**
     * Registered with the service in setPlayControlService and dropped in onDestroy; it runs on
     * each progress tick and each state change.
     */
    private IGlobalPlayControl iGlobalPlayControl = new IGlobalPlayControl() {
        @Override
        public void updatePlayProgress(int progress, long duration) {
            // Stops playback when the user is no longer logged in, so the checks below then see a
            // stopped player.
            if(!LoginUtils.getLoginState()) {
                if(mPlayControlService.isPlaying()){
                    mPlayControlService.onStopPlay();
                }
            }
            if (mPlayControlService.isPlaying()) {
                updateVideoProgress(progress, duration);
            }
            // The bofang image is shown while playing and the zanting image otherwise, both here
            // and in the other handlers.
            if (mPlayControlService.isPlaying()) {
                playIv.setImageResource(R.mipmap.xuanfu_icon_bofang);
            } else {
                playIv.setImageResource(R.mipmap.xuanfu_icon_zanting);
            }
        }

        @Override
        public void onPlayStateChange(int playState) {
            switch (playState) {
                // States 1 and 3 show the playing icon and state 2 the paused one, and each
                // refreshes the cover and title. State 4 leaves the content as it is but fills the
                // progress bar; the play button treats 4 as finished and replays.
                case 1:
                case 3:
                    playIv.setImageResource(R.mipmap.xuanfu_icon_bofang);
                    initContent();
                    break;
                case 2:
                    playIv.setImageResource(R.mipmap.xuanfu_icon_zanting);
                    initContent();
                    break;
                case 4:
                    playIv.setImageResource(R.mipmap.xuanfu_icon_zanting);
                    playProgressPb.setProgress(100);
                    break;
            }
        }
    };

    private TXPlayerView mTXPlayerView;
    private RelativeLayout floatLayout;
    private ImageView showPicIv;
    private ImageView playIv;
    private ProgressBar playProgressPb;
    private TextView classTitleTv;
    private ImageView closeIv;

    public void initParams() {
        this.setCardBackgroundColor(Color.parseColor("#FFFFFFFF"));
        this.setCardElevation(DensityUtil.dip2px(getContext(), 2f));
        this.setRadius(DensityUtil.dip2px(getContext(), 2.5f));
        // Gives the card a fixed height of 65dp; the inner layout added in initView is 60dp tall.
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 65)));
    }

    public FloatPlayerControlView(Context context) {
        super(context);
        initParams();
        initView(context);
    }

    public FloatPlayerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initParams();
        initView(context);
    }

    public FloatPlayerControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParams();
        initView(context);
    }

    private void initView(Context context) {
        // During construction getParent() is still null, so the inflated root comes back
        // unattached and is added to this card further down.
        floatLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_global_playback, (ViewGroup) getParent());
        mTXPlayerView = new TXPlayerView(getContext());
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(DensityUtil.dip2px(getContext(), 74),
                        ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ABOVE, R.id.playback_play_progress_bar);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Inserted at index 0 so the player surface sits beneath the other children. It is 74dp
        // wide, aligned left and above the progress bar. The replay branch rebuilds it with the
        // same rules.
        floatLayout.addView(mTXPlayerView, 0, params);
        showPicIv = floatLayout.findViewById(R.id.playback_show_image_iv);
        classTitleTv = floatLayout.findViewById(R.id.playback_video_title_tv);
        playIv = floatLayout.findViewById(R.id.playback_start_play_iv);
        closeIv = floatLayout.findViewById(R.id.playback_close_rl);
        playProgressPb = floatLayout.findViewById(R.id.playback_play_progress_bar);

        //初始化状态

        playIv.setImageResource(R.mipmap.xuanfu_icon_zanting);
        // mPlayControlService is still null while the constructor runs, so the bar starts with the
        // paused icon until a callback reports the real state.
        if (mPlayControlService != null && mPlayControlService.isPlaying()) {
            playIv.setImageResource(R.mipmap.xuanfu_icon_bofang);
        }
        closeIv.setImageResource(R.drawable.ic_baseline_close_24);
        playProgressPb.setProgress(0);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 60)
        );

        addView(floatLayout, layoutParams);
        initContent();
        initEvent();
    }

    private void initEvent() {
        // Each layout pass posts a refresh of the cover and title from the stored history, so a
        // history saved elsewhere shows up the next time the bar is laid out.
        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                FloatPlayerControlView.this.post(new Runnable() {
                    @Override
                    public void run() {
                        initContent();
                    }
                });
            }
        });
        // The cover image and the whole bar both open the video through floatLayoutPay.
        showPicIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                floatLayoutPay(v);
            }
        });
        floatLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                floatLayoutPay(v);
            }
        });

        playIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1: 暂停 2: 继续播放 4: 重新播放
                int onClickBtnType = 2;
                // Chooses one of three actions: pause when playing (type 1), replay when the state
                // is 4 (type 4), otherwise resume (type 2). The chosen type is then passed to
                // mOnPlayBtnClickListener.
                if (mPlayControlService.isPlaying()) {
                    onClickBtnType = 1;
                    mPlayControlService.onControlPause();
                }else if (mPlayControlService.getCurrentPlayState() == 4){//重新播放

                    onClickBtnType = 4;
                    // For a replay the old render view is detached and a new TXPlayerView is
                    // created. The new view is handed to the service before playback starts, so
                    // onPlayVideo renders into the surface now in the bar.
                    ViewGroup parent = (ViewGroup) mTXPlayerView.getParent();
                    if (parent != null){
                        parent.removeView(mTXPlayerView);
                    }
                    mTXPlayerView = new TXPlayerView(getContext());

                    mPlayControlService.setTXPlayerView(mTXPlayerView);

                    RelativeLayout.LayoutParams params =
                            new RelativeLayout.LayoutParams(DensityUtil.dip2px(getContext(), 74),
                                    ViewGroup.LayoutParams.MATCH_PARENT);
                    params.addRule(RelativeLayout.ABOVE, R.id.playback_play_progress_bar);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    floatLayout.addView(mTXPlayerView,0,params);

                    // The state is set to 1 before onPlayVideo so that the service already reports
                    // the playing state.
                    mPlayControlService.updatePlayState(1);
                    playIv.setImageResource(R.mipmap.xuanfu_icon_bofang);
                    mPlayControlService.onPlayVideo();
                    UmengUtil.EVENT_CLICK_PLAYER_PLAY_BAR();
                } else {
                    mPlayControlService.onControlResume();
                    initContent();
                }
                if (mOnPlayBtnClickListener != null) {
                    mOnPlayBtnClickListener.onPlayBtnClick(onClickBtnType);
                }

            }
        });

        closeIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUtil.EVENT_CLICK_PLAYER_CLOSE_BAR();
                // Closing stops playback, hides the bar and persists that it is hidden. It also
                // clears the saved history, so getVideoHistory afterwards returns an empty
                // VideoHistory.
                if(mPlayControlService!=null&&mPlayControlService.isPlaying()){
                    mPlayControlService.onStopPlay();
                }
                if (mOnCloseBtnClickListener != null) {
                    mOnCloseBtnClickListener.onClick(v);
                }
                setVisibility(GONE);
                MyUserDataManager.getInstance().saveFloatViewDisplayStatus(false);
                MyUserDataManager.getInstance().saveVideoHistory(null);
            }
        });
    }

    private long mLivePushDuration = 0;

    /**
     * Turns progress and duration into a fraction of the bar's max. Negative inputs are clamped to
     * 0, and a progress of 0 always empties the bar. Example for an ordinary play type with max
     * 100: progress 30 and duration 120 give 0.25, so the bar shows 25.
     */
    public void updateVideoProgress(long progress, long duration) {
        if (progress < 0) {
            progress = 0;
        }
        if (duration < 0) {
            duration = 0;
        }
        float ratio = 1;
        // When the duration is 0 the ratio stays 1, so any positive progress fills the bar.
        if (duration > 0) {
            ratio = progress / (duration * 1f);
        }
        if (progress == 0) {
            mLivePushDuration = 0;
            ratio = 0;
        }

        // 直播推流长度重新除以7200
        if (mPlayControlService.getCurrentPlayType() == 2
                || mPlayControlService.getCurrentPlayType() == 3) {
            mLivePushDuration = Math.max(mLivePushDuration, progress);
            // For play types 2 and 3 the bar shows the remaining time against a window of at most
            // 7200. For example, duration 10000 and progress 9000 give 1 - 1000/7200 ≈ 0.86, while
            // duration 3600 and progress 1800 give 0.5. A duration of 0 with progress 5 divides by
            // 0f, giving +Infinity, so the check below returns without updating.
            ratio = 1 - (duration - progress) / (float) (duration > 7200 ? 7200 : duration);
        }
        // A ratio outside 0..1, for example progress above duration, leaves the bar unchanged.
        if (ratio < 0 || ratio > 1) {
            return;
        }
        int progressBarMax = playProgressPb.getMax();
        int secondaryProgress = Math.round(ratio * progressBarMax);
        // Play type 2 always shows a full bar, whatever the ratio.
        if (mPlayControlService.getCurrentPlayType() == 2) {
            playProgressPb.setProgress(progressBarMax);
            return;
        }
        playProgressPb.setProgress(secondaryProgress);
    }

    /**
     * Never returns null: with no stored history it returns an empty VideoHistory, whose getters
     * then feed the empty-string checks in initContent.
     */
    public VideoHistory getVideoHistory() {
        VideoHistory videoHistory = MyUserDataManager.getInstance().getVideoHistory();
        if (videoHistory == null) {
            videoHistory = new VideoHistory();
        }
        return videoHistory;
    }

    /**
     * Empty image or title values leave the views as they were, so an empty history does not blank
     * the bar. Glide failures are only logged.
     */
    private void initContent() {
        VideoHistory videoHistory = getVideoHistory();
        String imgUrl = getImageUrl(videoHistory);
        if (!TextUtils.isEmpty(imgUrl)) {
            try {
                Glide.with(getContext()).load(imgUrl).error(R.drawable.ic_default_pic).placeholder(R.drawable.ic_default_pic).into(showPicIv);
            } catch (Exception e) {
                Log.e("nie", "imgUrl= " + e.toString());
            }
        }
        String titleText = getTitle(videoHistory);
        if (!TextUtils.isEmpty(titleText)) {
            classTitleTv.setText(titleText);
        }
    }


    /**
     * Prefers the video patch image and falls back to the cover; it returns "" when both are
     * empty.
     */
    private String getImageUrl(VideoHistory history) {
        String imageUrl = "";
        if (!TextUtils.isEmpty(history.getImg_video_patch())) {
            imageUrl = history.getImg_video_patch();
        } else if (!TextUtils.isEmpty(history.getCover())) {
            imageUrl = history.getCover();
        }
        return imageUrl;
    }

    /**
     * Prefers the content text and falls back to the title; it returns "" when both are empty.
     */
    private String getTitle(VideoHistory history) {
        String titleText = "";
        if (!TextUtils.isEmpty(history.getContent())) {
            titleText = history.getContent();
        } else if (!TextUtils.isEmpty(history.getTitle())) {
            titleText = history.getTitle();
        }
        return titleText;
    }

    private OnPlayBtnClickListener mOnPlayBtnClickListener;


    public void addTXPlayerViewToParent(ViewGroup parent, int index, ViewGroup.LayoutParams params) {
        Objects.requireNonNull(parent, "TXPlayerView's parent must not be null");
        // A view can have only one parent, and addView throws IllegalStateException otherwise, so
        // the service's render view is detached first.
        ViewGroup temp = (ViewGroup) (mPlayControlService.getTXPlayerView().getParent());
        if (temp != null) {
            temp.removeView(mPlayControlService.getTXPlayerView());
        }
        parent.addView(mPlayControlService.getTXPlayerView(), index, params);
    }


    /**
     * Hands this bar's render view to the service and registers the callback under the hosting
     * Activity. The context must be an Activity, or the cast throws ClassCastException.
     */
    public void setPlayControlService(PlayerControlService playControlService) {
        this.mPlayControlService = playControlService;
        //将渲染View注入PlayControlService
        this.mPlayControlService.setTXPlayerView(this.mTXPlayerView);
        this.initContent();
        this.mPlayControlService.addGlobalPlayControlListener((Activity) getContext(), this.iGlobalPlayControl);
    }

    public void setOnFloatLayoutClickListener(View.OnClickListener onFloatLayoutClickListener) {
        this.mOnFloatLayoutClickListener = onFloatLayoutClickListener;
    }


    public void setOnCloseBtnClickListener(OnClickListener onCloseBtnClickListener) {
        this.mOnCloseBtnClickListener = onCloseBtnClickListener;
    }

    /**
     * Drops the callback and unregisters by the same Activity used in setPlayControlService; the
     * bar must not receive callbacks after this.
     */
    public void onDestroy() {
        this.iGlobalPlayControl = null;
        if (this.mPlayControlService != null) {
            this.mPlayControlService.removeGlobalPlayControlListener((Activity) getContext());

        }
    }

    /**
     * Detaches the service's render view so the full player page can attach it to its own layout.
     */
    private void removeTXPlayerView() {
        if (mPlayControlService.getTXPlayerView() != null) {
            ViewGroup v = (ViewGroup) (mPlayControlService.getTXPlayerView().getParent());
            if (v != null) {
                v.removeView(mPlayControlService.getTXPlayerView());
            }
        }
    }

    private void floatLayoutPay(View v) {
        VideoHistory videoHistory = getVideoHistory();
        // With no network (netWorkStatus returns -1) the local player is opened. It gets the
        // current position when playing, or the saved end_time otherwise.
        if(MDMyUtils.netWorkStatus(getContext()) == -1){//无网络
            ResourcesOpenHelp resourcesOpenHelp = new ResourcesOpenHelp(videoHistory.getPackage_id(),videoHistory.getJbid(),true,videoHistory.getVideo_url(),videoHistory.getTitle());
            if (mPlayControlService.isPlaying()) {
                resourcesOpenHelp.setPlayProgress(mPlayControlService.getCurrentProgress());
            }else{
                resourcesOpenHelp.setPlayProgress(videoHistory.getEnd_time());
            }
            resourcesOpenHelp.setCover(videoHistory.getCover());
            resourcesOpenHelp.setTotalTime(videoHistory.getTotal_time());
            Intent intent = new Intent(getContext(), VideoPlayLocalActivity.class);
            intent.putExtra("info",resourcesOpenHelp);
            // The local player also needs the downloaded column holding the video ("old") and its place in it ("poss").
            ArrayList<DownloadColumnGoodsInfo> downloaded = ColumnVideoUtil.getColumnVideoList();
            // The search does not stop at the first match, so if the same jbid appears in several
            // columns the last one found sets "old" and "poss". With no match both extras stay
            // unset.
            for (int i = 0; downloaded != null && i < downloaded.size(); i++) {
                for (int j = 0; j < downloaded.get(i).getVidelList().size(); j++) {
                    if (TextUtils.equals(downloaded.get(i).getVidelList().get(j).getJbid(), videoHistory.getJbid())) {
                        intent.putExtra("old", downloaded.get(i)).putExtra("poss", j);
                    }
                }
            }
            getContext().startActivity(intent);
        }else{
            // Online, the render view is detached and the page is opened with the position as a
            // double. The isFloatViewIntent flag marks that the page was opened from the bar, and
            // the type passed to ActivityOpenUtils.start is 3.
            removeTXPlayerView();
            if (mOnFloatLayoutClickListener != null) {
                mOnFloatLayoutClickListener.onClick(v);
            }
            Intent intent = new Intent();
            if (mPlayControlService.isPlaying()) {
                intent.putExtra("progress", (double) mPlayControlService.getCurrentProgress());
                Log.e("FloatPlayerControLView", "视频当前播放进度= " + mPlayControlService.getCurrentProgress());
            } else {
                intent.putExtra("progress", (double) videoHistory.getEnd_time());
            }
            intent.putExtra("isFloatViewIntent", true);
            ActivityOpenUtils.start(intent, getContext(), 3, videoHistory.getResource_id(), videoHistory.getTitle(),
                    videoHistory.getPackage_id());
        }
    }

    public void setOnPlayBtnClickListener(OnPlayBtnClickListener onPlayBtnClickListener) {
        mOnPlayBtnClickListener = onPlayBtnClickListener;
    }


    /**
     * Receives the button type chosen in the play click handler: 1 pause, 2 resume, 4 replay.
     */
    public interface OnPlayBtnClickListener {
        void onPlayBtnClick(int onclickType);
    }
}
