// Stand-in for com.tencent.liteav.demo.play.SuperPlayerView (Tencent's SuperPlayer demo module, never published).
// A RelativeLayout that keeps the model it was given, its play mode and its play state, and tells the
// callbacks about mode and state changes. It plays the model's url through its VOD player (here VodDecoder, the
// stand-in of the decoder), and is that player's listener as the real view is: onPlayEvent gets its
// PLAY_EVT_PLAY_PROGRESS and PLAY_EVT_PLAY_END events. It draws no controls.
package com.tencent.liteav.demo.play;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;

public class SuperPlayerView extends RelativeLayout implements ITXVodPlayListener {

    /** Play modes: window, full screen, floating window. */
    public static final int PLAYMODE_WINDOW = 1;
    public static final int PLAYMODE_FULLSCREEN = 2;
    public static final int PLAYMODE_FLOAT = 3;

    /** Play states; 0: nothing loaded (or stopped). */
    public static final int PLAYSTATE_IDLE = 0;
    public static final int PLAYSTATE_PLAY = 1;
    public static final int PLAYSTATE_PAUSE = 2;
    public static final int PLAYSTATE_LOADING = 3;
    public static final int PLAYSTATE_END = 4;

    public interface OnSuperPlayerViewCallback {
        /** Full-screen playback started */
        void onStartFullScreenPlay();

        /** Full-screen playback ended */
        void onStopFullScreenPlay();

        /** x button tapped in floating window mode */
        void onClickFloatCloseBtn();

        /** Back button tapped in small player mode */
        void onClickSmallReturnBtn();

        /** Floating window playback started */
        void onStartFloatWindowPlay();

        /** Play the next episode */
        void playNextLevel();
    }

    public interface OnPlayerState {
        void onState(int state);
    }

    private SuperPlayerModel mModel;
    private int mPlayMode = PLAYMODE_WINDOW;
    private int mPlayState = PLAYSTATE_IDLE;
    /** Set by the lock button of the controls, which the stand-in does not draw. */
    private boolean mLockScreen;
    private OnSuperPlayerViewCallback mPlayerViewCallback;
    private OnPlayerState mOnPlayerState;
    private final VodDecoder mVodPlayer = new VodDecoder(this);

    public SuperPlayerView(Context context) {
        super(context);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        mPlayerViewCallback = callback;
    }

    public void setPlayerState(OnPlayerState onPlayerState) {
        mOnPlayerState = onPlayerState;
    }

    /**
     * Takes the model and starts playing it from model.startProgress (seconds).
     */
    public void playWithModel(SuperPlayerModel model) {
        mModel = model;
        mVodPlayer.startPlay(model.url, model.startProgress);
        setPlayState(PLAYSTATE_PLAY);
    }

    /**
     * The VOD player's events; at PLAY_EVT_PLAY_END the state becomes PLAYSTATE_END.
     */
    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            setPlayState(PLAYSTATE_END);
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle status) {
    }

    private void setPlayState(int playState) {
        mPlayState = playState;
        if (mOnPlayerState != null) {
            mOnPlayerState.onState(mPlayState);
        }
    }

    /** Play speed, e.g. 1.5f. */
    public void setRate(float rate) {
        mVodPlayer.setRate(rate);
    }

    /** Moves the play position to the given second. */
    public void seek(int seconds) {
        mVodPlayer.seek(seconds);
    }

    /**
     * Switches window / full screen / floating window and tells the callback.
     */
    public void requestPlayMode(int playMode) {
        if (playMode == mPlayMode) return;
        int oldMode = mPlayMode;
        mPlayMode = playMode;
        if (mPlayerViewCallback == null) return;
        if (playMode == PLAYMODE_FULLSCREEN) {
            mPlayerViewCallback.onStartFullScreenPlay();
        } else if (playMode == PLAYMODE_FLOAT) {
            mPlayerViewCallback.onStartFloatWindowPlay();
        } else if (oldMode == PLAYMODE_FULLSCREEN) {
            mPlayerViewCallback.onStopFullScreenPlay();
        }
    }

    public int getPlayMode() {
        return mPlayMode;
    }

    public int getPlayState() {
        return mPlayState;
    }

    /**
     * Sets the state shown by the controls (play/pause button).
     */
    public void updatePlayState(int playState) {
        mPlayState = playState;
    }

    public boolean ismLockScreen() {
        return mLockScreen;
    }

    /**
     * The controls offer no full-screen button; the stand-in draws no controls, so there is nothing to remove.
     */
    public void removeFull() {
    }

    public void onPause() {
        mVodPlayer.pause();
        if (mPlayState == PLAYSTATE_PLAY || mPlayState == PLAYSTATE_LOADING) {
            mPlayState = PLAYSTATE_PAUSE;
        }
    }

    public void onResume() {
        mVodPlayer.resume();
        if (mPlayState == PLAYSTATE_PAUSE) {
            mPlayState = PLAYSTATE_PLAY;
        }
    }

    public void stopPlay() {
        mVodPlayer.stopPlay();
        mPlayState = PLAYSTATE_IDLE;
    }

    /**
     * Stops playing and forgets the model.
     */
    public void resetPlayer() {
        stopPlay();
        mModel = null;
    }

    /**
     * Lets go of the player; the model stays for a later playWithModel.
     */
    public void release() {
        stopPlay();
    }
}
