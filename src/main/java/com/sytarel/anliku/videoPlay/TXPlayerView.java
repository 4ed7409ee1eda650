package com.sytarel.anliku.videoPlay;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.app.MyApplication;
import com.sytarel.anliku.mdlibrary.utils.MySharedpreferences;
import com.sytarel.anliku.mdlibrary.utils.TimeUtils;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;

/**
 * Global player view: SuperPlayerView plus window/full-screen controllers and play speed.
 * Held by PlayerControlService; screens move the same instance via addView/removeView.
 * The controls show once a screen handles them (setPlayerViewCallback); the floating bar's small view has none.
 * Play and pause go to the service (IPlayerControl); the VOD player's events go on to the service too.
 */
public class TXPlayerView extends SuperPlayerView {

    /** Speeds of the speed button; the stored speed (MyApplication.SET_BEI_SU_VALUE) counts from 1 in it, 0: none chosen. */
    private static final float[] SPEEDS = {1f, 1.25f, 1.5f, 2f};

    private final ControllerWindow mControllerWindow;
    private final ControllerFullScreen mControllerFullScreen;
    private final TextView mTitleTv;
    private IPlayerControl mPlayerControl;
    private ITXVodPlayListener mVodPlayListener;
    private OnSuperPlayerViewCallback mPlayerViewCallback;
    private int mSpeed = 1;

    public TXPlayerView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        LayoutInflater.from(context).inflate(R.layout.layout_tx_player, this);
        mTitleTv = findViewById(R.id.tx_title);
        mControllerWindow = new ControllerWindow();
        mControllerFullScreen = new ControllerFullScreen();
        showControls();
    }

    /**
     * The service: the controls act on it and it hears the VOD player's events.
     */
    void setPlayerControl(IPlayerControl playerControl, ITXVodPlayListener vodPlayListener) {
        mPlayerControl = playerControl;
        mVodPlayListener = vodPlayListener;
    }

    @Override
    public void playWithModel(SuperPlayerModel model) {
        mTitleTv.setText(model.title);
        super.playWithModel(model);
    }

    @Override
    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        super.setPlayerViewCallback(callback);
        mPlayerViewCallback = callback;
        showControls();
    }

    @Override
    public void requestPlayMode(int playMode) {
        super.requestPlayMode(playMode);
        showControls();
    }

    @Override
    public void updatePlayState(int playState) {
        super.updatePlayState(playState);
        mControllerWindow.updatePlayState(playState);
        mControllerFullScreen.updatePlayState(playState);
    }

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        super.onPlayEvent(player, event, param);
        if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            String time = TimeUtils.getTimeString(param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS) / 1000) + " / "
                    + TimeUtils.getTimeString(param.getInt(TXLiveConstants.EVT_PLAY_DURATION_MS) / 1000);
            mControllerWindow.timeTv.setText(time);
            mControllerFullScreen.timeTv.setText(time);
        }
        if (mVodPlayListener != null) {
            mVodPlayListener.onPlayEvent(player, event, param);
        }
    }

    private void showControls() {
        boolean controls = mPlayerViewCallback != null;
        boolean full = getPlayMode() == PLAYMODE_FULLSCREEN;
        mTitleTv.setVisibility(controls ? VISIBLE : GONE);
        mControllerWindow.bar.setVisibility(controls && !full ? VISIBLE : GONE);
        mControllerFullScreen.bar.setVisibility(controls && full ? VISIBLE : GONE);
        if (!full) {
            mControllerFullScreen.setAnthology(false);
        }
    }

    /** Play button: pauses while playing (or loading), else resumes. */
    private void playOrPause(int playState) {
        if (mPlayerControl == null) {
            return;
        }
        if (playState == 1 || playState == 3) {
            mPlayerControl.onControlPause();
        } else {
            mPlayerControl.onControlResume();
        }
    }

    /** A play button shows what a tap does. */
    private static void showPlayState(TextView playTv, int playState) {
        playTv.setText(playState == 1 || playState == 3 ? "暂停" : "播放");
    }

    /**
     * Speed setting. which is the setting (callers only pass 3, speed); speed counts from 1 in SPEEDS (1: 1.0X).
     */
    public void setSpeed(int which, int speed) {
        mSpeed = speed >= 1 && speed <= SPEEDS.length ? speed : 1;
        setRate(SPEEDS[mSpeed - 1]);
        mControllerFullScreen.speedTv.setText(SPEEDS[mSpeed - 1] + "X");
    }

    public int getSpeed() {
        return mSpeed;
    }

    public ControllerWindow getControllerWindow() {
        return mControllerWindow;
    }

    public ControllerFullScreen getControllerFullScreen() {
        return mControllerFullScreen;
    }

    /**
     * Window mode controller: play/pause, time and the full-screen button (1 playing 2 paused 3 loading 4 ended).
     */
    public class ControllerWindow {
        private final View bar = findViewById(R.id.tx_window_bar);
        private final TextView playTv = findViewById(R.id.tx_play);
        private final TextView timeTv = findViewById(R.id.tx_time);
        private int mPlayState;

        ControllerWindow() {
            playTv.setOnClickListener(v -> playOrPause(mPlayState));
            findViewById(R.id.tx_full).setOnClickListener(v -> requestPlayMode(PLAYMODE_FULLSCREEN));
        }

        public void updatePlayState(int playState) {
            mPlayState = playState;
            showPlayState(playTv, playState);
        }
    }

    /**
     * Full-screen controller: exit, play/pause, time, next episode, speed, the episode button tv_select_js and the
     * episode list ll_anthology, which screens fill.
     */
    public class ControllerFullScreen {
        /** Episode list; screens add items; hidden until tv_select_js is tapped */
        public ViewGroup ll_anthology = findViewById(R.id.ll_anthology);
        /** "选集" (episodes) button */
        public View tv_select_js = findViewById(R.id.tv_select_js);
        private final View bar = findViewById(R.id.tx_full_bar);
        private final View anthologyPanel = findViewById(R.id.tx_anthology);
        private final TextView playTv = findViewById(R.id.tx_full_play);
        private final TextView timeTv = findViewById(R.id.tx_full_time);
        private final TextView speedTv = findViewById(R.id.tx_speed);
        private final View nextTv = findViewById(R.id.tx_next);
        private int mPlayState;

        ControllerFullScreen() {
            playTv.setOnClickListener(v -> playOrPause(mPlayState));
            findViewById(R.id.tx_back).setOnClickListener(v -> exitFull());
            nextTv.setOnClickListener(v -> mPlayerViewCallback.playNextLevel());
            speedTv.setOnClickListener(v -> {
                int next = mSpeed % SPEEDS.length + 1;
                MySharedpreferences.putInt(MyApplication.SET_BEI_SU_VALUE, next);
                setSpeed(3, next);
            });
            tv_select_js.setOnClickListener(v -> setAnthology(anthologyPanel.getVisibility() != VISIBLE));
        }

        public void updatePlayState(int playState) {
            mPlayState = playState;
            showPlayState(playTv, playState);
        }

        /** Exits full screen back to window mode */
        public void exitFull() {
            requestPlayMode(PLAYMODE_WINDOW);
        }

        /** Shows/hides the episode list */
        public void setAnthology(boolean show) {
            anthologyPanel.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        /** true: has a next episode (shows the next button), false: none */
        public void setHasNext(boolean hasNext) {
            nextTv.setVisibility(hasNext ? View.VISIBLE : View.GONE);
        }
    }
}
