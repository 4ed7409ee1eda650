/*
 * Hosts the app's bottom-tab shell. A tab selection from MyTabWidget2 first hides every fragment
 * already created, then adds or shows the chosen tab's fragment inside center_layout. Tab 1 picks
 * between a login prompt and two course fragments, based on cached user info.
 * MainPresenter.getComment() feeds setCommon with invite info for sharing and an optional update
 * notice. PersonPresenter.getUserInfo() feeds setInfo with the user record that decides the course
 * fragment. EventBus events for login, messages and update permission adjust the same state, and
 * the screen also owns an inline video overlay, a share popup and double-back exit.
 */
package com.sytarel.anliku.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gyf.immersionbar.ImmersionBar;
import com.liaoinstan.springview.utils.DensityUtil;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.discover.PersonMessageActivity;
import com.sytarel.anliku.activity.fragment.FindCourseFragment;
import com.sytarel.anliku.activity.fragment.FindHomeFragment;
import com.sytarel.anliku.activity.fragment.PersonFragment;
import com.sytarel.anliku.activity.fragment.company.CompanyCourseHaveToBuyFragment;
import com.sytarel.anliku.activity.fragment.company.CompanyCourseNotToBuyFragment;
import com.sytarel.anliku.activity.fragment.company.NotLoginFragment;
import com.sytarel.anliku.activity.help.contract.MainContract;
import com.sytarel.anliku.activity.help.contract.PersonContract;
import com.sytarel.anliku.activity.help.presenter.MainPresenter;
import com.sytarel.anliku.activity.help.presenter.PersonPresenter;
import com.sytarel.anliku.activity.person.OrderListActivity;
import com.sytarel.anliku.activity.person.PlayBillChangeSelfActivity;
import com.sytarel.anliku.app.MyApplication;
import com.sytarel.anliku.bean.InviteInfo;
import com.sytarel.anliku.bean.MessageInfo;
import com.sytarel.anliku.bean.OpenParam;
import com.sytarel.anliku.bean.VersionInfo;
import com.sytarel.anliku.mdlibrary.User;
import com.sytarel.anliku.mdlibrary.UserDataManeger;
import com.sytarel.anliku.mdlibrary.VideoReport;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.mdlibrary.utils.DisplayUtil;
import com.sytarel.anliku.mdlibrary.utils.MySharedpreferences;
import com.sytarel.anliku.myview.MyTabWidget2;
import com.sytarel.anliku.myview.dialog.ShareChooseDialog;
import com.sytarel.anliku.myview.share.ShareEntity;
import com.sytarel.anliku.myview.share.ShareManager;
import com.sytarel.anliku.network.response.CommonResponse;
import com.sytarel.anliku.network.response.LoginResponse;
import com.sytarel.anliku.network.response.StartAdResponse;
import com.sytarel.anliku.network.response.UserInfoResponse;
import com.sytarel.anliku.receiver.NetworkMonitoringReceiver;
import com.sytarel.anliku.utils.ActivityOpenUtils;
import com.sytarel.anliku.utils.LoginUtils;
import com.sytarel.anliku.utils.MyUserDataManager;
import com.sytarel.anliku.utils.PhotoManager;
import com.sytarel.anliku.utils.SharedPreferencesUtils;
import com.sytarel.anliku.utils.ToastUtils;
import com.sytarel.anliku.utils.UpdateManager;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.SdkListener;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends MediaControlBaseActivity implements MyTabWidget2.OnTabSelectedListener, MainContract.View, PersonContract.View {

    /**
     * Index of the shown tab; onTabSelected handles 0, 1 and 2 and stores the position last, so
     * during a selection it still holds the previous tab. h5Jump may set it to 1 before onCreate's
     * first selection.
     */
    private int mIndex = 0;
    public MyTabWidget2 mTabWidget;

    private FindHomeFragment findFragment;
    private FindCourseFragment findCourseFragment;
    private CompanyCourseHaveToBuyFragment companyCourseHaveToBuyFragment;
    private CompanyCourseNotToBuyFragment companyCourseNotToBuyFragment;
    private NotLoginFragment notLoginFragment;
    private PersonFragment personFragment;

    private SuperPlayerView active_spv_p;
    /**
     * Set by an EventBus VersionInfo event and consumed once by installAPK on the next resume.
     */
    boolean isUpdateForPer = false;
    MainPresenter bPresenter;
    PersonPresenter userPresenter;
    /**
     * True only until the first onResume, so the login and tag check there runs once per activity
     * instance.
     */
    boolean isLogin = true;
    /**
     * Time of the last back press in milliseconds, used for the 2000 ms double-press exit window.
     */
    private long exietime = 0;
    private NetworkMonitoringReceiver networkChangedReceiver;
    /*微博*/
    private static final String APP_KY = "YOUR_WEIBO_APP_KEY";
    private static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    private static final String SCOPE = "";

    /**
     * Last user info from setInfo; while null, tab 1 shows the have-to-buy fragment in its no-view
     * state.
     */
    private UserInfoResponse userInfoResponse;

    private IWBAPI mWBAPI;
    private FrameLayout rl_video_containers;
    LinearLayout llBottom;
    RelativeLayout rlAll;
    FrameLayout flTransBottom;
    ShareChooseDialog dialogPlatform;
    /**
     * Filled by setCommon; getShareEntity returns null until it arrives.
     */
    InviteInfo inviteInfo;
    private FragmentManager mFragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // The receiver registered here is unregistered in onDestroy, and the two calls must stay
        // paired.
        networkChangedReceiver = new NetworkMonitoringReceiver();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkChangedReceiver, intentFilter);
        StartAdResponse.ListBean adInfo = SharedPreferencesUtils.getAdInfo();
        if (adInfo != null){
            ImageView viewById = findViewById(R.id.iv_test);
            PhotoManager.getInstance().loadCropPhoto(adInfo.getPic_url(),viewById);
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        bPresenter = new MainPresenter(this);
        userPresenter = new PersonPresenter(this);
        // Undone in onDestroy; the @Subscribe methods below receive events only between these two
        // calls.
        EventBus.getDefault().register(this);
        mTabWidget = (MyTabWidget2) findViewById(R.id.tab_widget);
        rl_video_containers = findViewById(R.id.rl_video_containers);
        active_spv_p = findViewById(R.id.active_spv_p);
        active_spv_p.removeFull();
        llBottom = findViewById(R.id.ll_bottom);
        // initFloat and initShareChooseDialog must run before showPayChooseDialog, which uses
        // rlAll, flTransBottom and dialogPlatform.
        initFloat();
        initShareChooseDialog();
        mTabWidget.setOnTabSelectedListener(this);
        mFragmentManager = getSupportFragmentManager();
        // h5Jump runs before the first onTabSelected so that a stored type "2" can make tab 1 the
        // starting tab; when logged out the stored open source is discarded instead.
        if (LoginUtils.getLoginState())
            h5Jump();
        else
            SharedPreferencesUtils.saveOpenSource(null);
        // First selection; with mIndex still 0 this adds the home fragment.
        this.onTabSelected(mIndex);
        mTabWidget.setTabsDisplay(this, mIndex);

        startType(getIntent());
        // Requests common data; the result arrives in setCommon.
        bPresenter.getComment();
        findViewById(R.id.iv_close_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the overlay, stops playback and drops the screen-on request taken by
                // findVideoPay.
                rl_video_containers.setVisibility(View.GONE);
                active_spv_p.onPause();
                active_spv_p.stopPlay();
                DisplayUtil.releaseScreenOn(MainActivity.this);
            }
        });
        MyUserDataManager.getInstance().getLearningProgress();

        initSdk();


    }

    /**
     * Registers with the share SDK using the key, redirect URL and empty scope above; success and
     * failure are only logged.
     */
    private void initSdk(){
        AuthInfo authInfo = new AuthInfo(this, APP_KY, REDIRECT_URL, SCOPE);
        mWBAPI = WBAPIFactory.createWBAPI(this);
        mWBAPI.registerApp(this, authInfo, new SdkListener() {
            @Override
            public void onInitSuccess() {
                Log.e("nie","SDK初始化成功回调，成功⼀次后再次初始化将不再有任何");
            }

            @Override
            public void onInitFailure(Exception e) {
                Log.e("nie","SDK初始化失败回调");
            }
        });
    }

    @Override
    public float getFloatViewMarginBottom() {
        // With a navigation bar of N px the margin is N plus 59 dp converted to px; without one it
        // is the 59 dp alone.
        if (ImmersionBar.hasNavigationBar(this))
            return getNavigationBarHeight() + DensityUtil.dip2px(this,59);
        else
            return DensityUtil.dip2px(this,59);
    }

    /**
     * A "type" extra of 100 opens the message screen; any other value, including the default 0,
     * does nothing. Called from onCreate and onNewIntent so new and reused instances both react.
     */
    private void startType(Intent intent) {
        int type = intent.getIntExtra("type", 0);
        if (type == 100) {
            Intent intent1 = new Intent(this, PersonMessageActivity.class);
            startActivity(intent1);
        }
    }

    /**
     * Acts on the stored open source and then clears it. A null source or empty type returns early
     * without clearing. Type "1" opens a resource, "2" selects tab 1, "3" opens the order list,
     * and "4" or unknown types only clear.
     */
    public void h5Jump() {
        OpenParam openParam = SharedPreferencesUtils.getOpenSource();
        if (openParam == null || TextUtils.isEmpty(openParam.getType()))
            return;
        String s = openParam.getType();
        switch (s) {
            case "1":
                String resource_type = openParam.getResource_type();
                String jbid = openParam.getJbid();
                // resource_type must be a decimal integer string; otherwise nothing is opened.
                try {
                    ActivityOpenUtils.start(MainActivity.this, Integer.parseInt(resource_type), jbid, null, null);
                } catch (NumberFormatException e) {
                    Log.e("nie", "resource_type " + resource_type);
                }

                break;
            case "2":
                // Only changes the index; the tab switches when onCreate next calls
                // onTabSelected(mIndex).
                mIndex = 1;
                break;
            case "3":
                startActivity(new Intent(this, OrderListActivity.class));
                break;
            case "4":
                break;
        }
        // Clearing here makes each stored jump run once.
        SharedPreferencesUtils.saveOpenSource(null);
    }

    /**
     * True makes the translucent bottom overlay visible, false removes it from layout.
     */
    public void showTran(boolean isBo) {
        if (isBo) {
            flTransBottom.setVisibility(View.VISIBLE);
        } else {
            flTransBottom.setVisibility(View.GONE);
        }
    }

    /**
     * The overlay is shown before the popup and hidden by the dismiss listener, so the two stay in
     * step.
     */
    public void showPayChooseDialog() {
        showTran(true);
        dialogPlatform.showAtLocation(rlAll, Gravity.BOTTOM, 0, 0);
        dialogPlatform.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showTran(false);
            }
        });
    }

    /**
     * Each click dismisses the popup before acting; the save item opens the playbill editor
     * instead of sharing.
     */
    private void initShareChooseDialog() {
        dialogPlatform = new ShareChooseDialog(this);
        dialogPlatform.setIsShow();
        dialogPlatform.setWeiBoGone();
        dialogPlatform.setOnContentClickListener(new ShareChooseDialog.OnContentClickListener() {

            @Override
            public void onWXClick() {
                dialogPlatform.dismiss();
                shareWX();
            }

            @Override
            public void onCircleItemClick() {
                dialogPlatform.dismiss();
                shareWXQ();

            }

            @Override
            public void onSaveItemClick() {
                dialogPlatform.dismiss();
                Intent intent = new Intent(activity,PlayBillChangeSelfActivity.class);
                activity.startActivity(intent);

            }

            @Override
            public void onWeiBoClick() {
                dialogPlatform.dismiss();
                shareWeiBo();
            }
        });
    }

    private void shareWeiBo(){
        ShareManager.getInstance().shareWeiBo(activity,getShareEntity());
    }

    private void shareWX() {
        ShareManager.getInstance().shareWX(activity,getShareEntity());
    }

    private void shareWXQ() {
        ShareManager.getInstance().shareWXQ(activity,getShareEntity());
    }

    /**
     * Builds share data from inviteInfo's title, sub-title and H5 URL. Before setCommon has stored
     * invite info it shows a toast and returns null.
     */
    public ShareEntity getShareEntity() {

        if (inviteInfo == null) {
            ToastUtils.showShort("数据初始化...");
            return null;
        }
        String title = inviteInfo.getTitle();
        String content = inviteInfo.getSub_title();
        String shareUrl = inviteInfo.getH5_url();
        ShareEntity shareModel = new ShareEntity();
        shareModel.setTitle(title);
        shareModel.setContent(content);
        shareModel.setShareUrl(shareUrl);
        return shareModel;
    }


    /**
     * Looks up the root and overlay views used by showPayChooseDialog.
     */
    private void initFloat() {
        rlAll = findViewById(R.id.rl_all);
        flTransBottom = findViewById(R.id.fl_trans_bottom);
    }

    /**
     * Each case hides every fragment, then adds the tab's fragment on first use or shows the
     * existing instance. It commits with commitAllowingStateLoss, so a commit after state save
     * does not throw. Example: going 0 → 2 → 0 hides home and adds PersonFragment, then hides that
     * and shows the same home instance again.
     */
    @Override
    public void onTabSelected(int position) {
        Log.e("nie", "当前页面点击" +mIndex+ " po= " +position);
        setStateBar(position == 3);
        switch (position) {
            case 0:
                hideFragments();
                if (findFragment == null) {
                    findFragment = new FindHomeFragment();
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(R.id.center_layout, findFragment)
                            .commitAllowingStateLoss();
                } else{
                    getSupportFragmentManager()
                            .beginTransaction()
                            .show(findFragment)
                            .commitAllowingStateLoss();
                }
                // selecting the current tab again scrolls back to the top
                if (mIndex == position && findFragment != null && findFragment.getItemView() != null)
                    findFragment.getItemView().backTop();
                break;

            case 1:
                // Tab 1 requires login; logged-out users get NotLoginFragment. With cached user
                // info the fragment follows is_com_user; without it the have-to-buy fragment stays
                // in its no-view state until setInfo re-picks.
                if (LoginUtils.getLoginState()) {
                    hideFragments();
                    if (userInfoResponse != null)
                        showCompanyCourse(userInfoResponse.getIs_com_user());
                    else{
                        if (companyCourseHaveToBuyFragment == null) {
                            companyCourseHaveToBuyFragment = new CompanyCourseHaveToBuyFragment();
                            getSupportFragmentManager()
                                    .beginTransaction()
                                    .add(R.id.center_layout, companyCourseHaveToBuyFragment)
                                    .commitAllowingStateLoss();

                        } else{
                            getSupportFragmentManager()
                                    .beginTransaction()
                                    .show(companyCourseHaveToBuyFragment)
                                    .commitAllowingStateLoss();
                        }
                        companyCourseHaveToBuyFragment.setNoView();
                    }
                    // Refreshes user info on every tab-1 visit; setInfo then re-selects the course
                    // fragment if tab 1 is still current.
                    userPresenter.getUserInfo();
                } else
                    showNotLoginView();
                break;
            case 2:
                hideFragments();
                if (personFragment == null) {
                    personFragment = new PersonFragment();
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(R.id.center_layout, personFragment)
                            .commitAllowingStateLoss();

                }else{
                    getSupportFragmentManager()
                            .beginTransaction()
                            .show(personFragment)
                            .commitAllowingStateLoss();
                }
                // Hands the float player control to the fragment each time the tab is shown.
                personFragment.setFloatView(getFloatPlayerControlView());
                break;
        }
        // Stored last so the backTop check above compares against the previously selected tab.
        mIndex = position;
    }

    /**
     * Uses one transaction. is_com_user 1 shows the have-to-buy fragment, and any other value
     * shows the not-to-buy fragment; callers hide the others first. The field is assigned inside
     * add, so it is non-null when setFloatView runs.
     */
    private void showCompanyCourse(int is_com_user) {
        FragmentTransaction ft = mFragmentManager.beginTransaction();

        if (is_com_user == 1) {
            if (companyCourseHaveToBuyFragment == null)
                ft.add(R.id.center_layout, companyCourseHaveToBuyFragment = new CompanyCourseHaveToBuyFragment());
            else
                ft.show(companyCourseHaveToBuyFragment);
        } else {
            if (companyCourseNotToBuyFragment == null)
                ft.add(R.id.center_layout, companyCourseNotToBuyFragment = new CompanyCourseNotToBuyFragment());
            else
                ft.show(companyCourseNotToBuyFragment);
            companyCourseNotToBuyFragment.setFloatView(getFloatPlayerControlView());
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Switches the content area to the login prompt after hiding the rest, and passes it the float
     * player control.
     */
    public void showNotLoginView() {
        hideFragments();
        if (notLoginFragment == null) {
            notLoginFragment = new NotLoginFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.center_layout, notLoginFragment)
                    .commitAllowingStateLoss();

        } else{
            getSupportFragmentManager()
                    .beginTransaction()
                    .show(notLoginFragment)
                    .commitAllowingStateLoss();
        }
        notLoginFragment.setFloatView(getFloatPlayerControlView());
    }

    /**
     * Hides each created fragment in its own transaction; null fields are skipped, so it can run
     * before any fragment exists.
     */
    private void hideFragments() {
        if (findFragment != null)
            getSupportFragmentManager()
                    .beginTransaction()
                    .hide(findFragment)
                    .commitAllowingStateLoss();
        if (companyCourseHaveToBuyFragment != null)
            getSupportFragmentManager()
                    .beginTransaction()
                    .hide(companyCourseHaveToBuyFragment)
                    .commitAllowingStateLoss();
        if (companyCourseNotToBuyFragment != null)
            getSupportFragmentManager()
                    .beginTransaction()
                    .hide(companyCourseNotToBuyFragment)
                    .commitAllowingStateLoss();
        if (notLoginFragment != null)
            getSupportFragmentManager()
                    .beginTransaction()
                    .hide(notLoginFragment)
                    .commitAllowingStateLoss();
        if (personFragment != null)
            getSupportFragmentManager()
                    .beginTransaction()
                    .hide(personFragment)
                    .commitAllowingStateLoss();

    }

    /**
     * Undoes onCreate's setup: EventBus, screen-on, the float player, the inline player and the
     * network receiver. unregisterReceiver throws if the receiver was not registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the stored value under SET_BEI_SU_VALUE to 0 when the screen goes away.
        MySharedpreferences.putInt(MyApplication.SET_BEI_SU_VALUE,0);
        EventBus.getDefault().unregister(this);
        DisplayUtil.releaseScreenOn(this);
        getFloatPlayerControlView().onDestroy();
        if (active_spv_p != null) {
            active_spv_p.onPause();
            active_spv_p.release();
        }

        unregisterReceiver(networkChangedReceiver);
    }

    /**
     * Caches the user info and copies the comment and favorite counts onto the User record before
     * saving it. It re-picks the course fragment only if tab 1 is current.
     */
    @Override
    public void setInfo(BaseResponse baseResponse) {
        // Casts without a check, so the presenter must pass a UserInfoResponse.
        userInfoResponse = (UserInfoResponse) baseResponse;
        User info = userInfoResponse.getInfo();
        info.setComment_num(userInfoResponse.getComment_num());
        info.setFavorite_num(userInfoResponse.getFavorite_num());
        UserDataManeger.getInstance().seveUserInfo(info);
        if (mIndex == 1) {
            hideFragments();
            showCompanyCourse(userInfoResponse.getIs_com_user());
        }
    }

    /**
     * Stores invite info for sharing and shows an update notice when a version is present. It then
     * reports any saved video record.
     */
    @Override
    public void setCommon(CommonResponse baseResponse) {
        setInviteInfo(baseResponse.getInvite_info());
        VersionInfo version = baseResponse.getV();
        if (version != null)
            UpdateManager.getUpdateManager().showNoticeDialog(version, this);
        getLocalVideoInfo();

    }

    /**
     * Sends the saved video report and then clears it, so the same record is reported once.
     * Nothing is sent when no record or no presenter exists.
     */
    private void getLocalVideoInfo(){
        VideoReport videoReport = UserDataManeger.getInstance().getVideoInfo();
        if (videoReport != null && bPresenter != null){
            bPresenter.setVideoReport(videoReport.getPackageId(),videoReport.getJbid(),videoReport.getStartTime(),videoReport.getEndTime(),videoReport.getStartNode(),videoReport.getEndNode());
            UserDataManeger.getInstance().seveVideoInfo(null);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        startType(intent);
    }

    /**
     * Forwards a message event to the home fragment only once it has been created.
     */
    @Subscribe
    public void updateMsgNum(MessageInfo messageInfo) {
        if (findFragment != null)
            findFragment.setMsgNum__();
    }

    /**
     * An empty or null token is treated as logged out: the float player and playbill entry are
     * hidden. A token shows the playbill entry and reloads user info.
     */
    @Subscribe
    public void loginSuccess(LoginResponse loginResponse) {
        // In the token branch, getUserInfo leads to setInfo, which re-picks the tab-1 fragment for
        // the new user.
        if (TextUtils.isEmpty(loginResponse.getToken())) {
            getFloatPlayerControlView().setVisibility(View.GONE);
            if(dialogPlatform != null)
                dialogPlatform.setPlayBillShow(View.GONE);
            if (personFragment != null)
                personFragment.setInfo();
        } else {
            if (dialogPlatform != null)
                dialogPlatform.setPlayBillShow(View.VISIBLE);
            userPresenter.getUserInfo();
            if (personFragment != null)
                personFragment.getInfo();
        }
    }

    /**
     * Only marks an install as pending; the install itself waits for onResume.
     */
    @Subscribe
    public void updateForPer(VersionInfo version) {
        isUpdateForPer = true;
    }

    /**
     * Runs once per event: the flag is cleared before the permission check, so if this app may not
     * request installs, the pending install is dropped.
     */
    public void installAPK() {
        if (isUpdateForPer) {
            isUpdateForPer = false;
            if (getPackageManager().canRequestPackageInstalls()) {
                UpdateManager.getUpdateManager().install();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setStateBar(mIndex == 3);
        installAPK();
        // Once per instance, a logged-in user whose isShowTag value is 1 is sent to the tag
        // screen, and a logged-out user is sent to the login screen.
        if (isLogin) {
            isLogin = false;
            if (LoginUtils.getLoginState()) {
                if (MySharedpreferences.getISTag("isShowTag") == 1)
                    UserTagActivity.show(activity);
            } else
                startActivity(new Intent(this, WxLoginActivity.class));
        }
    }

    /**
     * Back first closes an open inline video. Otherwise a first press shows a toast and starts a
     * 2000 ms window, and a second press inside it stops the player service and finishes. Example:
     * presses at t and t+1500 exit, while presses at t and t+2500 only toast twice.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (rl_video_containers.getVisibility()== View.VISIBLE){
                rl_video_containers.setVisibility(View.GONE);
                active_spv_p.onPause();
                active_spv_p.release();
                active_spv_p.stopPlay();
                DisplayUtil.releaseScreenOn(this);
                return false;
            }
            if ((System.currentTimeMillis() - exietime) > 2000) {
                ToastUtils.showShort("再按一次退出");
                exietime = System.currentTimeMillis();
            } else {
                getPlayerControlService().onStopPlay();
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    public void setInviteInfo(InviteInfo inviteInfo) {
        this.inviteInfo = inviteInfo;
    }

    /**
     * Shows or hides the bottom bar; showing it also calls setStateBar(false).
     */
    public void setBottomShow(int visibility){
        llBottom.setVisibility(visibility);
        if (visibility == View.VISIBLE)
            setStateBar(false);

    }

    /**
     * Plays the url inline and keeps the screen on. The close button, the back-key path and
     * onDestroy release the screen-on request.
     */
    public void findVideoPay(String url) {
        rl_video_containers.setVisibility(View.VISIBLE);
        SuperPlayerModel model = new SuperPlayerModel();
        model.url = url;
        // The model carries only the url; other player settings keep their defaults.
        active_spv_p.playWithModel(model);
        DisplayUtil.requireScreenOn(this);
    }



}
