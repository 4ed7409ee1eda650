/*
 * Binds to PlayerControlService while the screen is alive, shows a floating player control bar at
 * the bottom of the window, and moves the service's player view into containers that subclasses
 * choose. onCreate builds the bar, and onStart binds the service. When the connection arrives, the
 * service is handed to the bar and the initTXPlayerView hook runs. onResume sets the bar's bottom
 * margin from the navigation bar and attaches or hides the bar. The scroll listeners then hide it
 * on downward scrolls and show it on upward scrolls. Showing the bar needs the isShowFloatView
 * flag, a stored video history with all four fields filled, and a logged-in user.
 */
package com.sytarel.anliku.activity;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.OnNavigationBarListener;
import com.liaoinstan.springview.utils.DensityUtil;
import com.sytarel.anliku.bean.VideoHistory;
import com.sytarel.anliku.mdlibrary.BaseActivity;
import com.sytarel.anliku.utils.LoginUtils;
import com.sytarel.anliku.utils.MyUserDataManager;
import com.sytarel.anliku.videoPlay.FloatPlayerControlView;
import com.sytarel.anliku.videoPlay.PlayerControlService;

import java.util.Objects;

public class MediaControlBaseActivity extends BaseActivity  {
    /**
     * Null until onServiceConnected runs, so the addTXPlayerViewToParent overloads quietly do
     * nothing before the binding completes.
     */
    private PlayerControlService mPlayControlService;
    private FloatPlayerControlView mFloatPlayerControlView;

    /**
     * Bottom margin handed to setMargins after an int cast, so it is applied as pixels with no dp
     * conversion; it starts at 49 and is replaced by the navigation bar height when one is shown.
     */
    private float floatViewMarginBottom = 49f;
    /**
     * Captures the starting 49 when the object is built, so the navigation bar listener can
     * restore it after the bar hides, even though floatViewMarginBottom has been overwritten.
     */
    private final float defaultFloatViewMarginBottom = floatViewMarginBottom;
    /**
     * Checked by the scroll listeners and by isShowFloatView(boolean), but not by addFloatView or
     * onResume.
     */
    private boolean isShowFloatView = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before the service is bound, so onResume and onDestroy can use the bar
        // while mPlayControlService is still null.
        mFloatPlayerControlView = new FloatPlayerControlView(this);
    }

    /**
     * 获取虚拟按键高度
     */
    public int getNavigationBarHeight() {
        return ImmersionBar.getNavigationBarHeight(this);
    }

    /**
     * 获取ActionBar高度
     * 如果有刘海屏就获取刘海屏高度
     */
    public int getStatusBarHeightOf3() {
        // Takes the notch height on notched screens and the action bar height otherwise, then
        // divides it by 3 as an integer; for example, 84 gives 28 and 100 gives 33, while 0 or a
        // negative value is returned unchanged.
        int height;
        if (ImmersionBar.hasNotchScreen(this)) {
            height = ImmersionBar.getNotchHeight(this);
        } else {
            height = ImmersionBar.getActionBarHeight(this);
        }

        if (height > 0) {
            //刘海屏或actionbar高度除于3
            height = height / 3;
        }
        return height;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // BIND_AUTO_CREATE starts the service if it is not already running; the binder comes back
        // later through the connection, so the first onResume still sees a null service.
        bindService(new Intent(getBaseContext(), PlayerControlService.class),
                connection, Service.BIND_AUTO_CREATE);
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, final IBinder service) {

            // The cast expects the service to return a PlayControlBinder from onBind; any other
            // binder type throws ClassCastException here.
            mPlayControlService = ((PlayerControlService.PlayControlBinder)service).getService();
            // The service is stored before the bar receives it and before initTXPlayerView runs,
            // so subclass overrides of that hook can use getPlayerControlService and
            // addTXPlayerViewToParent.
            mFloatPlayerControlView.setPlayControlService(getPlayerControlService());
            //初始化播放器
            initTXPlayerView();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    @Override
    protected void onResume() {
        super.onResume();


        // Runs on every resume. When the navigation bar appears or disappears it only updates the
        // margin field; an attached bar keeps its old layout params until addFloatView runs again.
        ImmersionBar.with(MediaControlBaseActivity.this).setOnNavigationBarListener(new OnNavigationBarListener() {
            @Override
            public void onNavigationBarChange(boolean showNavigationBar, com.gyf.immersionbar.NavigationBarType type) {

                if (showNavigationBar) {
                    setFloatViewMarginBottom(getNavigationBarHeight());
                } else {
                    setFloatViewMarginBottom(defaultFloatViewMarginBottom);
                }
            }
        }).init();

        setStateBar(false);


        // Without a navigation bar, the setter writes back the current value, so a height stored
        // earlier by the listener is kept rather than reset to 49.
        if (ImmersionBar.hasNavigationBar(this)) {
            setFloatViewMarginBottom(getNavigationBarHeight());
        } else {
            setFloatViewMarginBottom(getFloatViewMarginBottom());
        }

        // addFloatView checks these three conditions again and also requires a complete video
        // history, so passing this test can still leave the bar hidden.
        if (isAddFloatView() && MyUserDataManager.getInstance().getFloatViewDisplayStatus() && LoginUtils.getLoginState()) {
            addFloatView();
        } else {
            getFloatPlayerControlView().setVisibility(View.GONE);
        }

    }


    /**
     * 手动测量View然后获取宽度
     */
    public int getViewMeasuredWidth(View view) {
       return getViewMeasure(view).getMeasuredWidth();
    }

    /**
     * 手动测量View然后获取高度
     */
    public int getViewMeasuredHeight(View view) {
        return getViewMeasure(view).getMeasuredHeight();
    }

    /**
     * 手动测量View
     */
    public View getViewMeasure(View view) {
        // Measuring with UNSPECIFIED on both axes lets the view report the size it wants, free of
        // any parent limit; the same view is returned with its measured size filled in.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        return view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bar is torn down before unbinding, while the service reference it holds is still
        // set.
        getFloatPlayerControlView().onDestroy();

        // Pairs with the bindService call in onStart, using the same connection object.
        unbindService(connection);
    }

    /**
     * 初始化播放器
     */
    public void initTXPlayerView() {

    }

    /**
     * 是否显示悬浮框
     * @param flag true显示 false不显示
     */
    public void setIsShowFloatView(boolean flag) {
        this.isShowFloatView = flag;
    }

    /**
     * 是否显示悬浮框
     * @return true显示 false不显示
     */
    public boolean isAddFloatView() {
        // Always returns true here; subclasses override it to keep the bar off their screen.
        return true;
    }

    public float getFloatViewMarginBottom() {
        return floatViewMarginBottom;
    }

    public void setFloatViewMarginBottom(float floatViewMarginBottom) {
        this.floatViewMarginBottom = floatViewMarginBottom;
    }

    public FloatPlayerControlView getFloatPlayerControlView() {
        return mFloatPlayerControlView;
    }

    /**
     * A view that still has a parent cannot be added to another one, so every addFloatViewToParent
     * overload detaches the bar first.
     */
    public void removeFloatViewFromParent() {
        ViewGroup parentView = (ViewGroup) getFloatPlayerControlView().getParent();
        if (parentView != null)
            parentView.removeView(getFloatPlayerControlView());
    }

    /**
     * 将悬浮框添加到指定容器中
     */
    public void addFloatViewToParent(ViewGroup parent, int index, @Nullable ViewGroup.LayoutParams params) {
        // The null check runs before detaching, so a null parent throws and leaves the bar where
        // it was.
        Objects.requireNonNull(parent, "FloatPlayerControlView's parent must not be null");

        removeFloatViewFromParent();

        parent.addView(mFloatPlayerControlView, index, params);
    }

    /**
     * 将悬浮框添加到指定容器中
     */
    public void addFloatViewToParent(ViewGroup parent, int index) {
        Objects.requireNonNull(parent, "FloatPlayerControlView's parent must not be null");

        removeFloatViewFromParent();

        parent.addView(mFloatPlayerControlView, index);
    }

    /**
     * 将悬浮框添加到指定容器中
     */
    public void addFloatViewToParent(ViewGroup parent, @Nullable ViewGroup.LayoutParams params) {
        Objects.requireNonNull(parent, "FloatPlayerControlView's parent must not be null");

        removeFloatViewFromParent();

        parent.addView(mFloatPlayerControlView, params);
    }

    /**
     * 将悬浮框添加到指定容器中
     */
    public void addFloatViewToParent(ViewGroup parent) {
        Objects.requireNonNull(parent, "FloatPlayerControlView's parent must not be null");

        removeFloatViewFromParent();

        parent.addView(mFloatPlayerControlView);
    }

    /**
     * 将悬浮框添加到默认的容器中
     */
    public void addFloatView() {
        Log.e("->>", "isAddFloatView= " + isAddFloatView() + " getFloatViewDisplayStatus= " + MyUserDataManager.getInstance().getFloatViewDisplayStatus()
                + " notEmptyVideoHistory= " + notEmptyVideoHistory());
        // Requires a history whose video path, cover, content and title are all non-empty, on top
        // of the checks made in onResume.
        if (isAddFloatView() && MyUserDataManager.getInstance().getFloatViewDisplayStatus() && LoginUtils.getLoginState() && notEmptyVideoHistory()) {
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            // The bar is 60dp tall, spans the width of the decor view, and sits at its bottom; it
            // has 8dp side margins and the stored bottom margin. For example, with a 126 px
            // navigation bar its bottom edge sits 126 px above the window bottom.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dip2px(this, 60));
            params.gravity = Gravity.BOTTOM;
            int lrMargin = DensityUtil.dip2px(this, 8);
            params.setMargins(lrMargin, 0, lrMargin, (int) getFloatViewMarginBottom());
            this.addFloatViewToParent(decorView, params);

            getFloatPlayerControlView().setVisibility(View.VISIBLE);

        } else {
            getFloatPlayerControlView().setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when all four fields are non-empty; a null history or any blank field
     * hides the bar in every caller.
     */
    public boolean notEmptyVideoHistory() {
        VideoHistory videoHistory = getVideoHistory();
        if (videoHistory == null)
            return false;

        if (TextUtils.isEmpty(videoHistory.getImg_video_patch()) ||
                TextUtils.isEmpty(videoHistory.getCover()) ||
                TextUtils.isEmpty(videoHistory.getContent()) ||
                TextUtils.isEmpty(videoHistory.getTitle())) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * Unlike the scroll listeners, this does not check the login state.
     */
    public void isShowFloatView(boolean isScrollUp) {
        if (isShowFloatView && notEmptyVideoHistory() && isScrollUp)
            getFloatPlayerControlView().setVisibility(View.VISIBLE);
        else
            getFloatPlayerControlView().setVisibility(View.GONE);
    }

    /**
     * 将TXPlayerView添加到指定容器中
     */
    public void addTXPlayerViewToParent(ViewGroup parent) {
        // With no service bound yet, the call returns without adding anything; a non-null service
        // is detached from its old parent first, for the same reason as the bar.
        Objects.requireNonNull(parent, "TXPlayerView's parent must not be null");
        if (mPlayControlService == null)
            return;
        ViewGroup parentView = (ViewGroup) mPlayControlService.getTXPlayerView().getParent();
        if (parentView != null)
            parentView.removeView(mPlayControlService.getTXPlayerView());
        parent.addView(mPlayControlService.getTXPlayerView());
    }

    /**
     * 将TXPlayerView添加到指定容器中
     */
    public void addTXPlayerViewToParent(ViewGroup parent, int index) {
        Objects.requireNonNull(parent, "TXPlayerView's parent must not be null");
        if (mPlayControlService == null)
            return;
        ViewGroup parentView = (ViewGroup) mPlayControlService.getTXPlayerView().getParent();
        if (parentView != null)
            parentView.removeView(mPlayControlService.getTXPlayerView());
        parent.addView(mPlayControlService.getTXPlayerView(), index);
    }

    /**
     * 将TXPlayerView添加到指定容器中
     */
    public void addTXPlayerViewToParent(ViewGroup parent, int index, @Nullable ViewGroup.LayoutParams params) {
        Objects.requireNonNull(parent, "TXPlayerView's parent must not be null");
        if (mPlayControlService == null)
            return;
        ViewGroup parentView = (ViewGroup) mPlayControlService.getTXPlayerView().getParent();
        if (parentView != null)
            parentView.removeView(mPlayControlService.getTXPlayerView());
        parent.addView(mPlayControlService.getTXPlayerView(), index, params);
    }

    /**
     * 将TXPlayerView添加到指定容器中
     */
    public void addTXPlayerViewToParent(ViewGroup parent, @Nullable ViewGroup.LayoutParams params) {
        Objects.requireNonNull(parent, "TXPlayerView's parent must not be null");
        if (mPlayControlService == null)
            return;
        ViewGroup parentView = (ViewGroup) mPlayControlService.getTXPlayerView().getParent();
        if (parentView != null)
            parentView.removeView(mPlayControlService.getTXPlayerView());
        parent.addView(mPlayControlService.getTXPlayerView(), params);
    }

    public PlayerControlService getPlayerControlService() {
        return mPlayControlService;
    }


    /**
     * 给RecyclerView添加滚动监听
     */
    public void addRecyclerViewScrollListener(RecyclerView view) {
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Negative dy means the list moved toward its top, which shows the bar; positive
                // dy hides it; dy of 0 leaves it as it is.
                if (dy < 0) {
                    if (notEmptyVideoHistory() && isShowFloatView && LoginUtils.getLoginState())
                        mFloatPlayerControlView.setVisibility(View.VISIBLE);
                } else if (dy > 0) {
                    mFloatPlayerControlView.setVisibility(View.GONE);
                }

                // Runs last, so when the flag is off it undoes any show made just above.
                if (!isShowFloatView)
                    mFloatPlayerControlView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 给ScrollView添加滚动监听
     */
    public void addScrollViewScrollListener(ScrollView view) {
        view.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollChangedX, int oldScrollChangedY) {
                // Needs a change of more than 15 px: going from 100 to 120 (20 px down) hides the
                // bar, while going from 120 to 110 (10 px up) changes nothing. The show branch
                // also needs a previous Y above 0.
                if (oldScrollChangedY < scrollY && (scrollY - oldScrollChangedY) > 15) {
                    mFloatPlayerControlView.setVisibility(View.GONE);
                } else if (oldScrollChangedY > 0 && (oldScrollChangedY - scrollY) > 15) {
                    if (notEmptyVideoHistory() && isShowFloatView && LoginUtils.getLoginState())
                        mFloatPlayerControlView.setVisibility(View.VISIBLE);
                }

                if (!isShowFloatView)
                    mFloatPlayerControlView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 给NestedScrollView添加滚动监听
     */
    public void addNestedScrollViewScrollListener(NestedScrollView view) {
        // Same thresholds and final flag check as the ScrollView listener, applied to a
        // NestedScrollView.
        view.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            @Override
            public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollChangedX, int oldScrollChangedY) {
                if (oldScrollChangedY < scrollY && (scrollY - oldScrollChangedY) > 15) {
                    mFloatPlayerControlView.setVisibility(View.GONE);
                } else if (oldScrollChangedY > 0 && (oldScrollChangedY - scrollY) > 15) {
                    if (notEmptyVideoHistory() && isShowFloatView && LoginUtils.getLoginState())
                        mFloatPlayerControlView.setVisibility(View.VISIBLE);
                }

                if (!isShowFloatView)
                    mFloatPlayerControlView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Never returns null: a missing stored history is replaced with a new VideoHistory, which then
     * goes through the field checks in notEmptyVideoHistory.
     */
    public synchronized VideoHistory getVideoHistory() {
        VideoHistory videoHistory = MyUserDataManager.getInstance().getVideoHistory();
        if (videoHistory == null)
            videoHistory = new VideoHistory();

        return videoHistory;
    }

    public synchronized void saveVideoHistory(VideoHistory videoHistory) {
        // The history is stored only while the bar is enabled and the user is logged in; otherwise
        // null is saved in its place.
        if (MyUserDataManager.getInstance().getFloatViewDisplayStatus() && LoginUtils.getLoginState())
            MyUserDataManager.getInstance().saveVideoHistory(videoHistory);
        else
            MyUserDataManager.getInstance().saveVideoHistory(null);
    }

}
