package com.sytarel.anliku.videoPlay;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.sytarel.anliku.bean.VideoHistory;
import com.sytarel.anliku.utils.MyUserDataManager;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.bean.TCVideoQuality;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 全局唯一的播放器，页面切换时继续播放。悬浮播放条和详情页都控制它。
 * 播放状态: 1 播放 2 暂停 3 加载 4 结束/停止（0: 还没播过）。播放模式: 1 窗口 2 全屏。
 * 没有解码器: 播放进度由服务自己的时钟推进，播放中每秒一次（乘以倍速）。
 */
public class PlayerControlService extends Service implements IPlayerControl {

    /** 播放类型: 点播 / 直播（getCurrentPlayType 的 2、3 都按直播算） */
    private static final int PLAY_TYPE_VOD = 1;
    private static final int PLAY_TYPE_LIVE = 2;

    private final PlayControlBinder mBinder = new PlayControlBinder();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** 悬浮播放条等的监听，按所在 Activity 区分 */
    private final Map<Activity, IGlobalPlayControl> mGlobalPlayControls = new HashMap<>();
    private IOnPlayerStateListener mPlayerStateListener;

    private TXPlayerView mTXPlayerView;
    private SuperPlayerModel mModel;
    private int mPlayState;
    /** 当前进度（毫秒） */
    private long mProgressMs;
    /** 视频总时长（秒），0: 不知道 */
    private long mDuration;

    /** 播放中每秒推进一次进度，播到总时长就结束 */
    private final Runnable mProgressTick = new Runnable() {
        @Override
        public void run() {
            if (mPlayState != 1) {
                return;
            }
            mProgressMs += (long) (1000 * mTXPlayerView.getPlayRate());
            boolean end = mDuration > 0 && mProgressMs >= mDuration * 1000;
            if (end) {
                mProgressMs = mDuration * 1000;
            } else {
                mHandler.postDelayed(this, 1000);
            }
            notifyProgress();
            // 监听者可能在进度回调里已经停止了播放
            if (end && mPlayState == 1) {
                setPlayState(4);
            }
        }
    };

    public class PlayControlBinder extends Binder {
        public PlayerControlService getService() {
            return PlayerControlService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mProgressTick);
        super.onDestroy();
    }

    public TXPlayerView getTXPlayerView() {
        return mTXPlayerView;
    }

    /**
     * 换一个显示的视图，当前视频和状态带过去。
     */
    public void setTXPlayerView(TXPlayerView txPlayerView) {
        mTXPlayerView = txPlayerView;
        if (mModel != null) {
            mTXPlayerView.playWithModel(mModel);
        }
        mTXPlayerView.updatePlayState(mPlayState);
    }

    /**
     * 从 model.startProgress（秒）开始播放。
     */
    public void playWithModel(SuperPlayerModel model) {
        mModel = model;
        mDuration = historyDuration(true);
        startPlay(model.startProgress);
    }

    /** 重新播放当前视频（播放结束后） */
    public void onPlayVideo() {
        if (mModel == null) {
            return;
        }
        startPlay(0);
    }

    private void startPlay(int startSeconds) {
        mProgressMs = startSeconds * 1000L;
        mTXPlayerView.playWithModel(mModel);
        setPlayState(1);
        notifyProgress();
    }

    public boolean isPlaying() {
        return mPlayState == 1 || mPlayState == 3;
    }

    /**
     * 只改状态，不通知；FloatPlayerControlView 先设 1 再调 onPlayVideo。
     */
    public void updatePlayState(int playState) {
        mPlayState = playState;
        mTXPlayerView.updatePlayState(playState);
    }

    public int getPlayMode() {
        return mTXPlayerView.getPlayMode();
    }

    public String getCurrentPlayVideoURL() {
        return mModel == null ? "" : mModel.url;
    }

    /** 当前进度（秒） */
    public int getCurrentProgress() {
        return (int) (mProgressMs / 1000);
    }

    /**
     * 播放记录刚保存过: 重新取总时长，并把状态推给悬浮播放条刷新内容。
     */
    public void onRefresh() {
        mDuration = historyDuration(false);
        for (IGlobalPlayControl control : globalPlayControls()) {
            control.onPlayStateChange(mPlayState);
        }
    }

    public void setPlayerStateListener(IOnPlayerStateListener listener) {
        mPlayerStateListener = listener;
    }

    public void addGlobalPlayControlListener(Activity key, IGlobalPlayControl control) {
        mGlobalPlayControls.put(key, control);
    }

    public void removeGlobalPlayControlListener(Activity key) {
        mGlobalPlayControls.remove(key);
    }

    //-------------------IPlayerControl---------------------------------------------------------------------------------

    @Override
    public void onControlPause() {
        pause();
    }

    @Override
    public void onControlResume() {
        resume();
    }

    @Override
    public void onPlayPause() {
        pause();
    }

    @Override
    public void onPlayResume() {
        resume();
    }

    @Override
    public void onControlResumeLive() {
        resume();
    }

    @Override
    public void setCurrentPlayMode(int mode) {
        mTXPlayerView.requestPlayMode(mode);
    }

    /** 没有解码，不渲染画面，所以不需要渲染对象 */
    @Override
    public void setPlayerView(TXCloudVideoView txCloudVideoView) {
    }

    /**
     * 停止播放。状态变为 4，只通知悬浮播放条；页面的状态监听不收到（4 对页面是"播完"，会自动播下一集）。
     */
    @Override
    public void onStopPlay() {
        mHandler.removeCallbacks(mProgressTick);
        if (mModel == null) {
            return;
        }
        mPlayState = 4;
        mTXPlayerView.updatePlayState(4);
        for (IGlobalPlayControl control : globalPlayControls()) {
            control.onPlayStateChange(4);
        }
    }

    /** 没有解码，硬件加速无从设置 */
    @Override
    public void onControlIsAccelerate(boolean isHighStream) {
    }

    /** 模型只有一个地址，没有清晰度可切换 */
    @Override
    public void onControlQualityChange(TCVideoQuality quality) {
    }

    @Override
    public void onControlSeekTo(int currentPosition) {
        int position = Math.max(currentPosition, 0);
        if (mDuration > 0 && position > mDuration) {
            position = (int) mDuration;
        }
        mProgressMs = position * 1000L;
        notifyProgress();
    }

    /** 不渲染画面，没有东西可镜像 */
    @Override
    public void setVodPlayerMirror(boolean isMirror) {
    }

    /** 没有解码出的画面，截不了图 */
    @Override
    public void onControlSnapshot() {
    }

    @Override
    public void setVodPlayerRate(float playRate) {
        mTXPlayerView.setPlayRate(playRate);
    }

    /** 1 点播；rtmp 或 flv 地址是直播 2 */
    @Override
    public int getCurrentPlayType() {
        String url = getCurrentPlayVideoURL();
        if (url.startsWith("rtmp://") || url.contains(".flv")) {
            return PLAY_TYPE_LIVE;
        }
        return PLAY_TYPE_VOD;
    }

    @Override
    public int getCurrentPlayMode() {
        return mTXPlayerView.getPlayMode();
    }

    @Override
    public int getCurrentPlayState() {
        return mPlayState;
    }
    //end----------------IPlayerControl---------------------------------------------------------------------------------

    private void pause() {
        if (isPlaying()) {
            setPlayState(2);
        }
    }

    private void resume() {
        if (mModel != null && mPlayState == 2) {
            setPlayState(1);
        }
    }

    /**
     * 改状态并通知页面和悬浮播放条；状态 1 时开始走进度。
     */
    private void setPlayState(int playState) {
        mPlayState = playState;
        mTXPlayerView.updatePlayState(playState);
        mHandler.removeCallbacks(mProgressTick);
        if (playState == 1) {
            mHandler.postDelayed(mProgressTick, 1000);
        }
        if (mPlayerStateListener != null) {
            mPlayerStateListener.onState(playState);
        }
        for (IGlobalPlayControl control : globalPlayControls()) {
            control.onPlayStateChange(playState);
        }
    }

    private void notifyProgress() {
        for (IGlobalPlayControl control : globalPlayControls()) {
            control.updatePlayProgress(getCurrentProgress(), mDuration);
        }
    }

    /** 监听者在回调里可能增删，复制一份再遍历 */
    private ArrayList<IGlobalPlayControl> globalPlayControls() {
        return new ArrayList<>(mGlobalPlayControls.values());
    }

    /**
     * 总时长（秒）取自页面保存的播放记录（悬浮播放条显示的就是它）。sameUrlOnly 时只认地址相同的记录；
     * 本地播放的地址是解密后的文件路径，和记录里的地址不同，要等页面保存记录后 onRefresh 再取。
     * 0: 不知道，进度一直往前走。
     */
    private long historyDuration(boolean sameUrlOnly) {
        VideoHistory history = MyUserDataManager.getInstance().getVideoHistory();
        if (history == null || mModel == null) {
            return 0;
        }
        if (sameUrlOnly && !TextUtils.equals(history.getVideo_url(), mModel.url)) {
            return 0;
        }
        return (long) history.getTotal_time();
    }
}
