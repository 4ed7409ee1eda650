package com.sytarel.anliku.videoPlay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.liteav.demo.play.SuperPlayerView;

/**
 * Global player view: SuperPlayerView plus window/full-screen controllers and play speed.
 * Held by PlayerControlService; screens move the same instance via addView/removeView.
 */
public class TXPlayerView extends SuperPlayerView {

    private final ControllerWindow mControllerWindow;
    private final ControllerFullScreen mControllerFullScreen;
    /** Play speed; PlayerControlService advances progress by it */
    private float mPlayRate = 1f;

    public TXPlayerView(Context context) {
        super(context);
        mControllerWindow = new ControllerWindow();
        mControllerFullScreen = new ControllerFullScreen(context);
    }

    /**
     * Speed setting. which is the setting (callers only pass 3, speed); speed is the multiplier.
     */
    public void setInvoicing(int which, int speed) {
        mPlayRate = speed;
    }

    public float getPlayRate() {
        return mPlayRate;
    }

    public void setPlayRate(float playRate) {
        mPlayRate = playRate;
    }

    public ControllerWindow getControllerWindow() {
        return mControllerWindow;
    }

    public ControllerFullScreen getControllerFullScreen() {
        return mControllerFullScreen;
    }

    /**
     * Window mode controller: only remembers the state for the play/pause button (1 playing 2 paused 3 loading 4 ended).
     */
    public static class ControllerWindow {
        private int mPlayState;

        public void updatePlayState(int playState) {
            mPlayState = playState;
        }
    }

    /**
     * Full-screen controller: episode list ll_anthology, episode button tv_select_js, next-episode switch and play state.
     * Screens fill the views; no control bar is drawn here.
     */
    public class ControllerFullScreen {
        /** Episode list; screens add items; hidden by default */
        public ViewGroup ll_anthology;
        /** "选集" (episodes) button */
        public View tv_select_js;
        private int mPlayState;
        /** Whether there is a next episode */
        private boolean mHasNext;

        ControllerFullScreen(Context context) {
            LinearLayout anthology = new LinearLayout(context);
            anthology.setOrientation(LinearLayout.VERTICAL);
            anthology.setVisibility(View.GONE);
            ll_anthology = anthology;
            TextView selectTv = new TextView(context);
            selectTv.setText("选集");
            tv_select_js = selectTv;
        }

        public void updatePlayState(int playState) {
            mPlayState = playState;
        }

        /** Exits full screen back to window mode */
        public void exitFull() {
            requestPlayMode(PLAYMODE_WINDOW);
        }

        /** Shows/hides the episode list */
        public void setAnthology(boolean show) {
            ll_anthology.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        /** true: has a next episode (shows the next button), false: none */
        public void setNoNext(boolean hasNext) {
            mHasNext = hasNext;
        }
    }
}
