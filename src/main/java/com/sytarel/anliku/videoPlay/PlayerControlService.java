package com.sytarel.anliku.videoPlay;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.sytarel.anliku.app.MyApplication;
import com.sytarel.anliku.bean.VideoHistory;
import com.sytarel.anliku.mdlibrary.UserDataManeger;
import com.sytarel.anliku.mdlibrary.VideoReport;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.mdlibrary.utils.TimeUtils;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.utils.LoginUtils;
import com.sytarel.anliku.utils.MDMyUtils;
import com.sytarel.anliku.utils.MyUserDataManager;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.bean.TCVideoQuality;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The single global player; keeps playing across screens. The floating bar and detail screens control it.
 * Play state: 1 playing 2 paused 3 loading 4 ended/stopped (0: never played). Play mode: 1 window 2 full screen.
 * The position and duration are what the player view's VOD player reports.
 * Learning progress: each stretch of playing (until pause, stop, end or another video) is a session of the video in
 * the saved VideoHistory. While it runs it is kept as the pending VideoReport (MainActivity sends it on the next start);
 * when it ends its position goes into the VideoHistory, and it is sent to the study log, or, offline or on failure,
 * queued by MyUserDataManager.saveLearningProgress for the batched upload.
 */
public class PlayerControlService extends Service implements IPlayerControl {

    /** Play type: VOD / live (getCurrentPlayType 2 and 3 both count as live) */
    private static final int PLAY_TYPE_VOD = 1;
    private static final int PLAY_TYPE_LIVE = 2;

    private final PlayControlBinder mBinder = new PlayControlBinder();
    /** Listeners such as the floating bar, keyed by their Activity */
    private final Map<Activity, IGlobalPlayControl> mGlobalPlayControls = new HashMap<>();
    private IOnPlayerStateListener mPlayerStateListener;

    private TXPlayerView mTXPlayerView;
    private SuperPlayerModel mModel;
    private int mPlayState;
    /** Current progress (s) */
    private int mProgress;
    /** Video duration (s), 0: unknown */
    private long mDuration;
    /** The playing session: its video (a copy of the VideoHistory), start time and start position; null when none */
    private VideoHistory mSession;

    private final ITXVodPlayListener mVodPlayListener = new ITXVodPlayListener() {
        @Override
        public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
            if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
                mProgress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS) / 1000;
                mDuration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION_MS) / 1000;
                if (mSession != null) {
                    UserDataManeger.getInstance().seveVideoInfo(new VideoReport(mSession.getPackage_id(), mSession.getJbid(),
                            mSession.getStart_time(), TimeUtils.getCurrentSecond(), (int) mSession.getNode_start(), mProgress));
                }
                notifyProgress();
            } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END && mPlayState == 1) {
                // A listener may have stopped playback in the progress callback
                setPlayState(4);
            }
        }

        @Override
        public void onNetStatus(TXVodPlayer player, Bundle status) {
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
        endSession();
        if (mTXPlayerView != null) {
            mTXPlayerView.stopPlay();
        }
        super.onDestroy();
    }

    public TXPlayerView getTXPlayerView() {
        return mTXPlayerView;
    }

    /**
     * Switches to another view, carrying over the current video, position, speed and state.
     */
    public void setTXPlayerView(TXPlayerView txPlayerView) {
        TXPlayerView old = mTXPlayerView;
        mTXPlayerView = txPlayerView;
        txPlayerView.setPlayerControl(this, mVodPlayListener);
        if (old != null && old != txPlayerView) {
            old.setPlayerControl(null, null);
            old.stopPlay();
            txPlayerView.setSpeed(3, old.getSpeed());
            if (mModel != null && (mPlayState == 1 || mPlayState == 2)) {
                txPlayerView.playWithModel(model(mProgress));
                if (mPlayState == 2) {
                    txPlayerView.onPause();
                }
            }
        }
        txPlayerView.updatePlayState(mPlayState);
    }

    /**
     * Plays from model.startProgress (s).
     */
    public void playWithModel(SuperPlayerModel model) {
        mModel = model;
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
        endSession();
        mProgress = startSeconds;
        mDuration = 0;
        mTXPlayerView.playWithModel(model(startSeconds));
        setPlayState(1);
        notifyProgress();
    }

    private SuperPlayerModel model(int startSeconds) {
        SuperPlayerModel model = new SuperPlayerModel();
        model.url = mModel.url;
        model.title = mModel.title;
        model.startProgress = startSeconds;
        return model;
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
        return mProgress;
    }

    /**
     * Play history just saved: the running session now belongs to it; pushes the state to the floating bar to refresh.
     */
    public void onRefresh() {
        if (mSession != null) {
            startSession();
        }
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

    /** The player view renders itself, so no other render target is needed */
    @Override
    public void setPlayerView(TXCloudVideoView txCloudVideoView) {
    }

    /**
     * Stops playback. State becomes 4, only the floating bar is told; the screen listener is not (to screens 4 means "finished" and plays the next episode).
     */
    @Override
    public void onStopPlay() {
        if (mModel == null) {
            return;
        }
        endSession();
        mTXPlayerView.stopPlay();
        mPlayState = 4;
        mTXPlayerView.updatePlayState(4);
        for (IGlobalPlayControl control : globalPlayControls()) {
            control.onPlayStateChange(4);
        }
    }

    /** Nothing calls it */
    @Override
    public void onControlIsAccelerate(boolean isHighStream) {
    }

    /** The model has one URL, so no quality to switch */
    @Override
    public void onControlQualityChange(TCVideoQuality quality) {
    }

    @Override
    public void onControlSeekTo(int currentPosition) {
        mTXPlayerView.seek(currentPosition);
    }

    /** Nothing calls it */
    @Override
    public void setVodPlayerMirror(boolean isMirror) {
    }

    /** Nothing calls it */
    @Override
    public void onControlSnapshot() {
    }

    @Override
    public void setVodPlayerRate(float playRate) {
        mTXPlayerView.setRate(playRate);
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
            mTXPlayerView.onPause();
            setPlayState(2);
        }
    }

    private void resume() {
        if (mModel != null && mPlayState == 2) {
            mTXPlayerView.onResume();
            setPlayState(1);
        }
    }

    /**
     * Sets the state and notifies the screen and floating bar; playing opens a session, any other state ends it.
     */
    private void setPlayState(int playState) {
        if (playState == 1) {
            startSession();
        } else {
            endSession();
        }
        mPlayState = playState;
        mTXPlayerView.updatePlayState(playState);
        if (mPlayerStateListener != null) {
            mPlayerStateListener.onState(playState);
        }
        for (IGlobalPlayControl control : globalPlayControls()) {
            control.onPlayStateChange(playState);
        }
    }

    /** Opens the session (or moves the open one to the video now in the history); none without a history. */
    private void startSession() {
        VideoHistory history = MyUserDataManager.getInstance().getVideoHistory();
        if (history == null || TextUtils.isEmpty(history.getJbid())) {
            mSession = null;
            return;
        }
        if (mSession != null) {
            history.setStart_time(mSession.getStart_time());
            history.setNode_start(mSession.getNode_start());
        } else {
            history.setStart_time(TimeUtils.getCurrentSecond());
            history.setNode_start(mProgress);
        }
        mSession = history;
    }

    /** Ends the open session: keeps its position in the history, and sends or queues it when it moved on. */
    private void endSession() {
        VideoHistory session = mSession;
        mSession = null;
        if (session == null) {
            return;
        }
        UserDataManeger.getInstance().seveVideoInfo(null);
        VideoHistory history = MyUserDataManager.getInstance().getVideoHistory();
        if (history != null && TextUtils.equals(history.getJbid(), session.getJbid())) {
            history.setPlay_duration(mProgress);
            MyUserDataManager.getInstance().saveVideoHistory(history);
        }
        if (mProgress <= session.getNode_start() || !LoginUtils.getLoginState()) {
            return;
        }
        session.setEnd_time(TimeUtils.getCurrentSecond());
        session.setNode_end(mProgress);
        if (MDMyUtils.netWorkStatus(MyApplication.getContext()) == -1) {
            MyUserDataManager.getInstance().saveLearningProgress(session);
            return;
        }
        DiscoverRequestHelper.getInstance().setVideoReport(session.getPackage_id(), session.getJbid(), session.getStart_time(),
                session.getEnd_time(), session.getNode_start(), session.getNode_end(), new MDBaseResponseCallBack<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                    }

                    @Override
                    public void onError(Exception e) {
                        MyUserDataManager.getInstance().saveLearningProgress(session);
                    }
                });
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
}
