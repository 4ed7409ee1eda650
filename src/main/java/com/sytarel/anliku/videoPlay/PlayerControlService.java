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
 * The single global player; keeps playing across screens. The floating bar and detail screens control it.
 * Play state: 1 playing 2 paused 3 loading 4 ended/stopped (0: never played). Play mode: 1 window 2 full screen.
 * No decoder: progress is advanced by the service clock, once a second while playing (times the speed).
 */
public class PlayerControlService extends Service implements IPlayerControl {

    /** Play type: VOD / live (getCurrentPlayType 2 and 3 both count as live) */
    private static final int PLAY_TYPE_VOD = 1;
    private static final int PLAY_TYPE_LIVE = 2;

    private final PlayControlBinder mBinder = new PlayControlBinder();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** Listeners such as the floating bar, keyed by their Activity */
    private final Map<Activity, IGlobalPlayControl> mGlobalPlayControls = new HashMap<>();
    private IOnPlayerStateListener mPlayerStateListener;

    private TXPlayerView mTXPlayerView;
    private SuperPlayerModel mModel;
    private int mPlayState;
    /** Current progress (ms) */
    private long mProgressMs;
    /** Video duration (s), 0: unknown */
    private long mDuration;

    /** Advances progress every second while playing; ends at the duration */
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
            // A listener may have stopped playback in the progress callback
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
     * Switches to another view, carrying over the current video and state.
     */
    public void setTXPlayerView(TXPlayerView txPlayerView) {
        mTXPlayerView = txPlayerView;
        if (mModel != null) {
            mTXPlayerView.playWithModel(mModel);
        }
        mTXPlayerView.updatePlayState(mPlayState);
    }

    /**
     * Plays from model.startProgress (s).
     */
    public void playWithModel(SuperPlayerModel model) {
        mModel = model;
        mDuration = historyDuration(true);
        startPlay(model.startProgress);
    }

    /** Replays the current video (after it ended) */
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
     * Only sets the state, no notification; FloatPlayerControlView sets 1, then calls onPlayVideo.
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

    /** Current progress (s) */
    public int getCurrentProgress() {
        return (int) (mProgressMs / 1000);
    }

    /**
     * Play history just saved: re-reads the duration and pushes the state to the floating bar to refresh.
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

    /** No decoding or rendering, so no render target is needed */
    @Override
    public void setPlayerView(TXCloudVideoView txCloudVideoView) {
    }

    /**
     * Stops playback. State becomes 4, only the floating bar is told; the screen listener is not (to screens 4 means "finished" and plays the next episode).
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

    /** No decoding, so no hardware acceleration to set */
    @Override
    public void onControlIsAccelerate(boolean isHighStream) {
    }

    /** The model has one URL, so no quality to switch */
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

    /** Nothing is rendered, so nothing to mirror */
    @Override
    public void setVodPlayerMirror(boolean isMirror) {
    }

    /** No decoded frames, so no snapshot */
    @Override
    public void onControlSnapshot() {
    }

    @Override
    public void setVodPlayerRate(float playRate) {
        mTXPlayerView.setPlayRate(playRate);
    }

    /** 1 VOD; rtmp or flv URLs are live, 2 */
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
     * Sets the state and notifies the screen and floating bar; state 1 starts the progress clock.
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

    /** Listeners may be added or removed in callbacks, so iterate a copy */
    private ArrayList<IGlobalPlayControl> globalPlayControls() {
        return new ArrayList<>(mGlobalPlayControls.values());
    }

    /**
     * Duration (s) from the play history saved by the screen (what the floating bar shows). sameUrlOnly: only a record with the same URL;
     * local playback uses the decrypted file path, unlike the record URL, so it is read in onRefresh after the screen saves the record.
     * 0: unknown, progress keeps going.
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
