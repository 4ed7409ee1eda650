/*
 * Settings screen: it binds its rows, shows the current cache size and routes each tap through one
 * shared click handler. Clearing the cache and logging out both wait for the user to confirm in an
 * AlertView, while the about and account rows open their own screens. The notification row opens a
 * system settings page for this app, and the intent is chosen by the running Android version. On
 * every resume the floating view's bottom margin is recomputed so it clears a navigation bar when
 * one is present.
 */
package com.sytarel.anliku.activity.person;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.liaoinstan.springview.utils.DensityUtil;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.MediaControlBaseActivity;
import com.sytarel.anliku.app.MyApplication;
import com.sytarel.anliku.mdlibrary.User;
import com.sytarel.anliku.mdlibrary.UserDataManeger;
import com.sytarel.anliku.mdlibrary.myView.alertview.AlertView;
import com.sytarel.anliku.mdlibrary.myView.alertview.OnItemClickListener;
import com.sytarel.anliku.utils.CacheDataManager;
import com.sytarel.anliku.utils.LoginUtils;
import com.sytarel.anliku.utils.TestSwitch;

public class PersonSettingActivity extends MediaControlBaseActivity implements View.OnClickListener {

    LinearLayout llAbout, llTest;
    RelativeLayout llCache;
    LinearLayout llAccount;
    LinearLayout llMessage;
    TextView tvLogout, tvCache;
    TextView tv_token, tvTest;
    User userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_setting);
        userInfo = UserDataManeger.getInstance().getUserInfo();
        initView();

    }

    @Override
    protected void onResume() {
        // Recomputed on every resume rather than once in onCreate, and handed to the base class
        // before super.onResume runs.
        setFloatViewMarginBottom(getFloatViewMarginBottom());
        super.onResume();
    }

    @Override
    public float getFloatViewMarginBottom() {
        // Places the floating view 10dp above the bottom edge, plus the navigation bar height when
        // a bar exists; for example, a 126px bar at density 3 gives 126 + 30 = 156px, and with no
        // bar it is just 30px.
        return ImmersionBar.hasNavigationBar(this) ? getNavigationBarHeight() + DensityUtil.dip2px(this, 10) : DensityUtil.dip2px(this, 10);
    }

    private void initView() {
        tv_token = (TextView) findViewById(R.id.tv_token);
        tvLogout = (TextView) findViewById(R.id.tv_logout);
        tvTest = (TextView) findViewById(R.id.tv_test);
        llMessage = (LinearLayout) findViewById(R.id.ll_message);
        llTest = (LinearLayout) findViewById(R.id.ll_test);
        tvCache = (TextView) findViewById(R.id.tv_cache);
        llAccount = (LinearLayout) findViewById(R.id.ll_account);
        llAbout = (LinearLayout) findViewById(R.id.ll_about);
        llCache = (RelativeLayout) findViewById(R.id.ll_cache);


        // Every tap except back goes to onClick below; the cache row is registered further down,
        // and only once a size has been read.
        tvLogout.setOnClickListener(this);
        llAccount.setOnClickListener(this);
        llAbout.setOnClickListener(this);
        llMessage.setOnClickListener(this);


        findViewById(R.id.iv_ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The cache row becomes clickable only when a non-empty size string comes back. With an
        // empty size or an exception, the row shows no size and ignores taps; the exception is
        // printed and the screen still opens.
        try {
            String cacheSize = CacheDataManager.getTotalCacheSize(this);
            if (!TextUtils.isEmpty(cacheSize)) {
                tvCache.setText(cacheSize + " 清除缓存");
                llCache.setOnClickListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        TestSwitch.initTestSet(this, llTest, tvTest);
        // Concatenating with an empty string turns a null token into the literal text null instead
        // of throwing.
        tv_token.setText("" + MyApplication.deviceToken);

    }

    @Override
    public void onClick(View view) {
        // One handler for every registered view, dispatched by id; an id without a case is
        // ignored.
        switch (view.getId()) {
            case R.id.ll_cache:
                // Action sheet with a cancel button and a single other entry; the handler treats
                // position 0 as that confirm entry.
                new AlertView("确定清除缓存吗", null, "取消", null, new String[]{"确定"}, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (0 == position) {
                            CacheDataManager.clearAllCache(PersonSettingActivity.this);
                            // Only the label is blanked; the listener stays attached, so the row
                            // can still be tapped again.
                            tvCache.setText("");
                        }
                    }
                }).show();
                break;

            case R.id.ll_about:
                startActivity(new Intent(this, PersonAboutActivity.class));
                break;
            case R.id.ll_account:
                startActivity(new Intent(this, PersonAccountActivity.class));
                break;
            case R.id.tv_logout:
                // Buttons are ordered cancel, then confirm, so only position 1 logs out; the
                // dialog can also be dismissed without choosing.
                new AlertView(null, "\n您确定要退出登录吗", null, null, new String[]{"取消", "确定"}, activity, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 1) {
                            // Logs out with the success message first, then closes this screen.
                            LoginUtils.loginLogout("退出登录成功");
                            finish();
                        }
                    }
                }).setCancelable(true).show();
                break;
            case R.id.ll_message:
                goSystemNotificationSetting(this);
                break;
        }

    }

    /**
     * Static so any Context can call it; the branch is chosen by SDK level. For example, API 26
     * and up take the app details page, API 23 takes APP_NOTIFICATION_SETTINGS with package name
     * and uid extras, API 19 takes app details with the default category, and anything else,
     * including API 20, lands in the last branch.
     */
    public static void goSystemNotificationSetting(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //这种方案适用于 API 26, 即8.0（含8.0）以上可以用
            Uri packageURI = Uri.parse("package:" + context.getPackageName());
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
            context.startActivity(intent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //这种方案适用于 API21——25，即 5.0——7.1 之间的版本可以使用
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
            context.startActivity(intent);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        } else {
            //4.4以下没有从app跳转到应用通知设置页面的Action，可考虑跳转到应用详情页面,
            Intent intent = new Intent();
            // Only this branch adds FLAG_ACTIVITY_NEW_TASK, which startActivity needs when the
            // Context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
        }
    }


    /**
     * Adds nothing beyond the base class handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


}
