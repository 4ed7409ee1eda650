/*
 * Plays a column's downloaded, locally stored videos full screen through a shared player service.
 * onCreate reads the starting episode index and the column, with its episode list, from the
 * intent. initTXPlayerView then attaches the player view, decrypts the first file and builds the
 * episode picker. When decryption finishes, the handler picks a start position, starts playback,
 * re-encrypts the file played before and records viewing history. Choosing an episode, by a click
 * or by playNextLevel, goes through extracted: it checks purchase rights, then payVideo rebuilds
 * info and decrypts the new file, and onStop and onDestroy encrypt the current file again.
 */
package com.sytarel.anliku.activity.discover;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.MediaControlBaseActivity;
import com.sytarel.anliku.activity.help.contract.VideoLocalDetailsContract;
import com.sytarel.anliku.app.MyApplication;
import com.sytarel.anliku.bean.DownloadColumnGoodsInfo;
import com.sytarel.anliku.bean.DownloadGoodsInfo;
import com.sytarel.anliku.bean.ResourcesOpenHelp;
import com.sytarel.anliku.bean.VideoHistory;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.mdlibrary.utils.DisplayUtil;
import com.sytarel.anliku.mdlibrary.utils.MySharedpreferences;
import com.sytarel.anliku.mdlibrary.utils.StatusBarUtil;
import com.sytarel.anliku.mdlibrary.utils.TimeUtils;
import com.sytarel.anliku.mdlibrary.utils.encrypt.FileEnDecryptManager;
import com.sytarel.anliku.network.response.VideoP;
import com.sytarel.anliku.utils.FileUtils;
import com.sytarel.anliku.utils.MyUserDataManager;
import com.sytarel.anliku.utils.ToastUtils;
import com.sytarel.anliku.videoPlay.IOnPlayerStateListener;
import com.sytarel.anliku.videoPlay.TXPlayerView;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;

import java.util.ArrayList;

public class VideoPlayLocalActivity extends MediaControlBaseActivity implements SuperPlayerView.OnSuperPlayerViewCallback, VideoLocalDetailsContract.View {
    private RelativeLayout mRootView;
    private ResourcesOpenHelp info;
    private TXPlayerView mTXPlayerView;
    private ResourcesOpenHelp resourcesOpenHelp;
    private String packageIds;
    private ArrayList<DownloadGoodsInfo> list;
    private DownloadGoodsInfo goodsInfo;
    private int currentVideoIndex = 0;
    DownloadColumnGoodsInfo temp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Resets the stored playback speed to 0, so beisuSet falls back to speed 1 until the value
        // is changed again.
        MySharedpreferences.putInt(MyApplication.SET_BEI_SU_VALUE, 0);
        // requestWindowFeature has to run before setContentView, or the platform throws; that is
        // why the window setup comes before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play_local);
        // initVideo fills info and videoPath from the "info" extra; this is the file that plays
        // first, before any episode is picked from the list.
        initVideo();
        // Index into list of the episode that is highlighted at start; it defaults to 0 when the
        // "poss" extra is missing.
        currentVideoIndex = getIntent().getIntExtra("poss", 0);
        // The "old" extra must be present, because temp is used on the next lines without a null
        // check.
        temp = (DownloadColumnGoodsInfo) getIntent().getSerializableExtra("old");

        list = temp.getVidelList();
        packageIds = temp.getJbid();
        // Keeps the screen on while the page is open; onDestroy and onBackPressed release it.
        DisplayUtil.requireScreenOn(this);

    }

    /**
     * Builds a fresh ResourcesOpenHelp from goodsInfo, which extracted has just set, and then
     * starts decrypting that file; the handler plays it once decryption ends.
     */
    private void payVideo() {
        ResourcesOpenHelp sample = new ResourcesOpenHelp(packageIds, goodsInfo.getJbid(), true, goodsInfo.getVideo_url(), goodsInfo.getTitle());
        double nowPro = goodsInfo.getPlayProgress();
        // The stored progress is a percentage and is turned into seconds here: 40 on a 600-second
        // video gives 40 / 100 * 600 = 240. A value of 0 stays 0.
        if (nowPro > 0) {
            //百分类
            nowPro = nowPro / 100 * goodsInfo.getTotal_time();
        }
        sample.setPlayProgress(nowPro);
        sample.setCover(goodsInfo.getCover());
        sample.setTotalTime(goodsInfo.getTotal_time());
        info = sample;
        // Keeps the path that is playing now, so the handler can encrypt it again after playback
        // has switched to the new file.
        previousVideoPath = videoPath;
        videoPath = FileUtils.getVideoPath(info.getVideo_url());
        decrypt(0);
    }

    /**
     * Local file path of the current video, derived from info's video URL by
     * FileUtils.getVideoPath.
     */
    String videoPath;
    /**
     * Set only in payVideo and cleared by the handler after each playback start.
     */
    private String previousVideoPath;

    private void initVideo() {
        mRootView = findViewById(R.id.video_play_local_layout);
        info = (ResourcesOpenHelp) getIntent().getSerializableExtra("info");
        videoPath = FileUtils.getVideoPath(info.getVideo_url());
    }

    /**
     * Shows the wait dialog and hands the file to FileUtils together with the handler; the dialog
     * is hidden in handleMessage. When the path is empty nothing is posted and playback does not
     * start.
     */
    public void decrypt(int duration) {
        if (!TextUtils.isEmpty(videoPath)) {
            showWaitDialog();
            FileUtils.decrypt(videoPath, handler, duration);
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideWaitDialog();
            String currentPlayVideoURL = getPlayerControlService().getCurrentPlayVideoURL();
            // Decrypts the file the player still holds if it is encrypted, before the new model is
            // played.
            if (FileEnDecryptManager.getInstance().isEncrypt(currentPlayVideoURL)) {
                FileEnDecryptManager.getInstance().decryptFile(currentPlayVideoURL);
            }
            SuperPlayerModel model = new SuperPlayerModel();
            model.url = videoPath;
            model.title = info.getTitle();
            //处理视频播放的进度问题
            if (getPlayerControlService().isPlaying()) {
                // Compares the full paths first and then only the file-name parts, each taken from
                // the last "/" on. For "/a/x.mp4" and "/b/x.mp4" both parts are "/x.mp4", so
                // playback keeps the player's current position; only a different file name gets
                // the progress stored in info.
                if (!TextUtils.equals(videoPath, currentPlayVideoURL) && !TextUtils.equals(videoPath.substring(videoPath.lastIndexOf("/")), currentPlayVideoURL.substring(currentPlayVideoURL.lastIndexOf("/")))) {
                    model.startProgress = getStartProgress();
                } else {
                    model.startProgress = getPlayerControlService().getCurrentProgress();
                }

            } else {
                // When nothing is playing and the same file is being reopened, playback resumes
                // from the saved history. A history whose duration equals its total time counts as
                // finished, so it restarts at 0.
                if (!TextUtils.isEmpty(videoPath) && !TextUtils.isEmpty(currentPlayVideoURL) && (TextUtils.equals(videoPath, currentPlayVideoURL) || (TextUtils.equals(videoPath.substring(videoPath.lastIndexOf("/")), currentPlayVideoURL.substring(currentPlayVideoURL.lastIndexOf("/")))))) {
                    //已经保存当前视频播放的进度
                    if (getVideoHistory().getPlay_duration() == getVideoHistory().getTotal_time()) {
                        model.startProgress = 0;
                    } else {
                        model.startProgress = (int) getVideoHistory().getPlay_duration();
                    }
                } else {
                    model.startProgress = getStartProgress();
                }

            }

            getPlayerControlService().playWithModel(model);
            // Re-encrypts the previous file only when it differs from the one now playing, so the
            // file just opened stays decrypted.
            if (!TextUtils.isEmpty(previousVideoPath) && !TextUtils.equals(previousVideoPath, videoPath)) {
                FileUtils.encrypt(previousVideoPath);
            }
            // Cleared so that a later decrypt of the same file cannot re-encrypt a path that is
            // already encrypted.
            previousVideoPath = null;
            // Mode 2 is requested here and in initTXPlayerView; onStop switches the view and the
            // service to 1.
            mTXPlayerView.requestPlayMode(2);
            setStateBar(true);
            //倍速
            beisuSet();
            //设置视频浏览记录
            initGlobalVideoInfo();
        }

        // Uses info's progress as the start second unless it is 0 or equals the total time.
        // Progress 600 on a 600-second video therefore starts at 0 rather than at the end.
        private int getStartProgress() {
            int startProgress = 0;
            VideoHistory videoHistory = getVideoHistory();
            if (0D != info.getPlayProgress() && info.getPlayProgress() != info.getTotalTime()) {
                startProgress = (int) (info.getPlayProgress());
            }
            return startProgress;
        }
    };

    /**
     * Encrypts the current file again so it does not stay decrypted on disk; onStop calls this.
     */
    public void encrypt() {
        if (!TextUtils.isEmpty(videoPath)) {
            FileUtils.encrypt(videoPath);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    public void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        MyUserDataManager.getInstance().saveFloatViewDisplayStatus(false);
    }

    @Override
    public boolean isAddFloatView() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getPlayerControlService() != null) {
            getPlayerControlService().setPlayerStateListener(mPlayerStateListener);
        }
    }

    @Override
    protected boolean isUseFullScreenMode() {
        return true;
    }

    @Override
    public void setStateBar(boolean isFullScreen) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isFullScreen) {
                StatusBarUtil.setLightStatusBar(this, false, true);
                StatusBarUtil.setStatusBarColor(this, R.color.transparent00);
            } else {
                StatusBarUtil.setLightStatusBar(this, true, isUseFullScreenMode());
                StatusBarUtil.setStatusBarColor(this, R.color.white);
            }
        } else {
            StatusBarUtil.setStatusBarColor(this, R.color.colorPrimary);
            StatusBarUtil.setLightStatusBar(this, false, false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mTXPlayerView.getControllerFullScreen().updatePlayState(getPlayerControlService().getCurrentPlayState());
        mTXPlayerView.getControllerWindow().updatePlayState(getPlayerControlService().getCurrentPlayState());
        mTXPlayerView.requestPlayMode(1);
        getPlayerControlService().setCurrentPlayMode(1);
        encrypt();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DisplayUtil.releaseScreenOn(this);
        // Encrypts the current file one more time when the page is destroyed, since onStop may not
        // have run.
        if (!TextUtils.isEmpty(videoPath)) {
            FileUtils.encrypt(videoPath);
        }
    }

    @Override
    public void onStopFullScreenPlay() {
        onBackPressed();
    }

    @Override
    public void onStartFullScreenPlay() {

    }

    @Override
    public void onClickFloatCloseBtn() {
        onBackPressed();
    }

    @Override
    public void onClickSmallReturnBtn() {

    }

    @Override
    public void playNextLevel() {

        mTXPlayerView.getControllerFullScreen().setAnthology(false);

        View view = mTXPlayerView.getControllerFullScreen().ll_anthology.getChildAt(currentVideoIndex);
        if (++currentVideoIndex < list.size()) {
            ToastUtils.showShort("播放下一集");
            View view2 = mTXPlayerView.getControllerFullScreen().ll_anthology.getChildAt(currentVideoIndex);
            extracted(view2, view, currentVideoIndex);
        } else {
            currentVideoIndex = list.size() - 1;
        }

    }

    @Override
    public void onStartFloatWindowPlay() {

    }

    private void beisuSet() {


        int beishuVlue = MySharedpreferences.getInt(MyApplication.SET_BEI_SU_VALUE);
        if (beishuVlue != 0) {
            //大于0
            mTXPlayerView.setSpeed(3, beishuVlue);
        } else {
            mTXPlayerView.setSpeed(3, 1);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (getPlayerControlService() != null) {
            getPlayerControlService().onStopPlay();
            getPlayerControlService().setPlayerStateListener(null);
            MyUserDataManager.getInstance().saveFloatViewDisplayStatus(false);
        }
        DisplayUtil.releaseScreenOn(this);
    }

    private IOnPlayerStateListener mPlayerStateListener = new IOnPlayerStateListener() {
        // Case 2 shares the branch with case 4 but takes no action.
        @Override
        public void onState(int type) {
            switch (type) {
                case 4:
                case 2:
                    // only the end state closes the page
                    if (type == 4) {
                        finish();
                    }
                    break;
            }
        }
    };

    @Override
    public void initTXPlayerView() {
        super.initTXPlayerView();
        mTXPlayerView = getPlayerControlService().getTXPlayerView();
        RelativeLayout.LayoutParams pl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addTXPlayerViewToParent(mRootView, 0, pl);
        mTXPlayerView.setPlayerViewCallback(this);
        getPlayerControlService().setPlayerStateListener(mPlayerStateListener);
        mTXPlayerView.getControllerWindow().updatePlayState(3);
        mTXPlayerView.getControllerFullScreen().updatePlayState(3);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mTXPlayerView.requestPlayMode(2);
        decrypt(0);
        // With a single episode, the episode selector is hidden and the next button is disabled,
        // so playNextLevel has nothing to move to.
        if (list.size() == 1) {
            mTXPlayerView.getControllerFullScreen().tv_select_js.setVisibility(View.GONE);
            getPlayerControlService().getTXPlayerView().getControllerFullScreen().setHasNext(false);
        }
        // Fills the picker with one row per episode, in list order. The row at currentVideoIndex
        // is highlighted, and each row's tag holds its index for the click handler.
        if (mTXPlayerView.getControllerFullScreen().ll_anthology != null && list.size() > 1) {
            mTXPlayerView.getControllerFullScreen().ll_anthology.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                DownloadGoodsInfo value = list.get(i);
                View inflate = getLayoutInflater().inflate(R.layout.anthology_item, null);
                mTXPlayerView.getControllerFullScreen().ll_anthology.addView(inflate);
                inflate.findViewById(R.id.iv_sk).setVisibility(View.GONE);
                inflate.findViewById(R.id.iv_locks).setVisibility(View.GONE);
                TextView tv_t_title = inflate.findViewById(R.id.tv_t_title);
                TextView tv_t_time = inflate.findViewById(R.id.tv_t_time);
                if (i == currentVideoIndex) {
                    tv_t_title.setTextColor(Color.parseColor("#87D0F3"));
                    tv_t_time.setTextColor(Color.parseColor("#87D0F3"));
                } else {
                    tv_t_title.setTextColor(Color.parseColor("#FFFFFF"));
                    tv_t_time.setTextColor(Color.parseColor("#FFFFFF"));
                }
                tv_t_title.setText(value.getTitle());
                int total_time = value.getTotal_time();
                tv_t_time.setText("时长:" + TimeUtils.getTimeString(total_time));
                inflate.setTag(i);
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTXPlayerView.getControllerFullScreen().setAnthology(false);
                        // The previously highlighted row has to be read before extracted changes
                        // currentVideoIndex.
                        View view = mTXPlayerView.getControllerFullScreen().ll_anthology.getChildAt(currentVideoIndex);
                        int playIndex = (int) v.getTag();
                        extracted(v, view, playIndex);
                    }
                });
            }
        }
    }

    /**
     * Moves the highlight from children2 to children, stores the chosen index and goodsInfo, and
     * checks whether the episode may be played. Only when the check passes does payVideo run.
     */
    private void extracted(View children, View children2, int playIndex) {
        TextView tv_t_title = children2.findViewById(R.id.tv_t_title);
        TextView tv_t_time = children2.findViewById(R.id.tv_t_time);
        tv_t_title.setTextColor(Color.parseColor("#FFFFFF"));
        tv_t_time.setTextColor(Color.parseColor("#FFFFFF"));
        TextView tv_t_title2 = children.findViewById(R.id.tv_t_title);
        TextView tv_t_time2 = children.findViewById(R.id.tv_t_time);
        tv_t_title2.setTextColor(Color.parseColor("#87D0F3"));
        tv_t_time2.setTextColor(Color.parseColor("#87D0F3"));
       currentVideoIndex = playIndex;
        goodsInfo = list.get(currentVideoIndex);
        // With no purchase list loaded, rights come from goodsInfo alone: has_buy must be 1 and
        // the current time in seconds must not be past due_date. For example, due_date 1000 with
        // now 999 plays, and with now 1001 a toast is shown.
        if (MyApplication.list == null || MyApplication.list.size() == 0) {
            //优先判断用户是否购买
            long now = System.currentTimeMillis() / 1000;
            long due_date = goodsInfo.getDue_date();
            if ((goodsInfo.getHas_buy() == 1 && now <= due_date)) {
                payVideo();
            } else {
                ToastUtils.showShort("没有权限查看此视频");
            }
        } else {
            // The purchase list is searched off the UI thread for the entry that matches both the
            // column id and the resource id. A due date of 0 means it never expires. Both outcomes
            // go back to the UI thread, and when no entry matches nothing happens at all.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (VideoP s : MyApplication.list) {
                        if (s.getCourse_id().equals(temp.getJbid()) && s.getResource_id().equals(goodsInfo.getJbid())) {
                            long now = System.currentTimeMillis() / 1000;
                            long endTime = s.getDue_date();
                            if ((s.getHas_buy() == 1 && endTime == 0) || (s.getHas_buy() == 1 && now <= endTime)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        payVideo();
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showShort("没有权限查看此视频");
                                    }
                                });
                            }
                            break;
                        }
                    }
                }
            }).start();

        }
        // Runs right away, without waiting for the search thread. It clamps the index to the last
        // episode and turns the next button off only at the last one.
        if (currentVideoIndex >= list.size() - 1) {
            currentVideoIndex = list.size() - 1;
            //最后集
            getPlayerControlService().getTXPlayerView().getControllerFullScreen().setHasNext(false);
        } else {
            getPlayerControlService().getTXPlayerView().getControllerFullScreen().setHasNext(true);

        }
        beisuSet();
    }

    @Override
    public void onSuccess(BaseResponse response) {

    }

    /**
     * Stores a history record for the current info and asks the service to refresh. An empty
     * package id is saved as "0", and an empty resource id and jbid as "".
     */
    public void initGlobalVideoInfo() {
        MyUserDataManager.getInstance().saveFloatViewDisplayStatus(true);
        VideoHistory videoHistory = getVideoHistory();
        videoHistory.setPackage_id(TextUtils.isEmpty(info.getPackageId()) ? "0" : info.getPackageId());
        videoHistory.setResource_id(TextUtils.isEmpty(info.getJbid()) ? "" : info.getJbid());
        videoHistory.setJbid(!TextUtils.isEmpty(info.getJbid()) ? info.getJbid() : "");
        videoHistory.setTitle(info.getTitle());
        videoHistory.setCover(info.getCover());
        videoHistory.setContent(info.getTitle());
        videoHistory.setVideo_url(info.getVideo_url());
        videoHistory.setImg_video_patch(info.getCover());
        videoHistory.setStart_time(TimeUtils.getCurrentSecond());

        Log.e("-->", "videolocalactivity视频id= " + info.getJbid() + "视频开始时间= " + videoHistory.getStart_time() + " 视频结束时间= " + videoHistory.getEnd_time());
        if (info != null) {
            // After payVideo, info's progress is in seconds, so it is saved directly as the play
            // duration.
            videoHistory.setPlay_duration((long) info.getPlayProgress());
            videoHistory.setTotal_time(info.getTotalTime());
        }
        saveVideoHistory(videoHistory);
        if (getPlayerControlService() != null) {
            getPlayerControlService().onRefresh();
        }
    }
}
