package com.sytarel.anliku.videoPlay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.liteav.demo.play.SuperPlayerView;

/**
 * 全局播放器视图: SuperPlayerView 加上窗口/全屏两个控制器和倍速设置。
 * PlayerControlService 持有它，页面之间通过 addView/removeView 搬动同一个实例。
 */
public class TXPlayerView extends SuperPlayerView {

    private final ControllerWindow mControllerWindow;
    private final ControllerFullScreen mControllerFullScreen;
    /** 播放倍速，PlayerControlService 按它推进播放进度 */
    private float mPlayRate = 1f;

    public TXPlayerView(Context context) {
        super(context);
        mControllerWindow = new ControllerWindow();
        mControllerFullScreen = new ControllerFullScreen(context);
    }

    /**
     * 倍速设置。which 是设置项，调用方只传 3（倍速）；speed 是倍数。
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
     * 窗口模式控制器: 只记住播放/暂停按钮要显示的状态（1 播放 2 暂停 3 加载 4 结束）。
     */
    public static class ControllerWindow {
        private int mPlayState;

        public void updatePlayState(int playState) {
            mPlayState = playState;
        }
    }

    /**
     * 全屏模式控制器: 选集列表 ll_anthology、选集按钮 tv_select_js、下一集按钮的开关和播放状态。
     * 视图由页面填充；这里不画控制栏。
     */
    public class ControllerFullScreen {
        /** 选集列表，页面往里加条目；默认收起 */
        public ViewGroup ll_anthology;
        /** "选集" 按钮 */
        public View tv_select_js;
        private int mPlayState;
        /** 是否有下一集 */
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

        /** 退出全屏，回到窗口模式 */
        public void exitFull() {
            requestPlayMode(PLAYMODE_WINDOW);
        }

        /** 显示/收起选集列表 */
        public void setAnthology(boolean show) {
            ll_anthology.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        /** true: 有下一集（显示下一集按钮），false: 没有 */
        public void setNoNext(boolean hasNext) {
            mHasNext = hasNext;
        }
    }
}
