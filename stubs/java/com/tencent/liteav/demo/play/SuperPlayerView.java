// Stand-in for com.tencent.liteav.demo.play.SuperPlayerView (Tencent's SuperPlayer demo module, never published).
// A RelativeLayout that keeps the model it was given, its play mode and its play state, and tells the
// callbacks about mode and state changes. It decodes nothing and draws no controls.
package com.tencent.liteav.demo.play;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SuperPlayerView extends RelativeLayout {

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
     * Takes the model and starts playing it.
     */
    public void playWithModel(SuperPlayerModel model) {
        mModel = model;
        mPlayState = PLAYSTATE_PLAY;
        if (mOnPlayerState != null) {
            mOnPlayerState.onState(mPlayState);
        }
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
        if (mPlayState == PLAYSTATE_PLAY || mPlayState == PLAYSTATE_LOADING) {
            mPlayState = PLAYSTATE_PAUSE;
        }
    }

    public void stopPlay() {
        mPlayState = PLAYSTATE_IDLE;
    }

    /**
     * Stops playing and forgets the model.
     */
    public void resetPlayer() {
        mPlayState = PLAYSTATE_IDLE;
        mModel = null;
    }

    /**
     * Lets go of the player; the model stays for a later playWithModel.
     */
    public void release() {
        mPlayState = PLAYSTATE_IDLE;
    }
}
