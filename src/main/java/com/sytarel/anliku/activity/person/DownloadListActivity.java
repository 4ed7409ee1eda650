/*
 * Shows downloads in a two-tab pager, with one fragment for finished items and one for items still
 * downloading. onCreate asks for external-storage read and write permission first. Only when every
 * permission is granted does it register with the Aria download engine, build the views and then
 * fill the pager, in that order. If any permission is refused, none of the views or fragments are
 * set up. onDestroy unregisters from Aria. Every way out of the screen goes through finish, which
 * sets result code 1 for the caller.
 */
package com.sytarel.anliku.activity.person;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.arialyy.aria.core.Aria;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.liaoinstan.springview.utils.DensityUtil;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.MediaControlBaseActivity;
import com.sytarel.anliku.activity.fragment.DownloadedFragment;
import com.sytarel.anliku.activity.fragment.DownloadingFragment;
import com.sytarel.anliku.adapter.ViewPagerFragmentAdapter;
import com.sytarel.anliku.mdlibrary.myView.ErrorEmptyView;
import com.sytarel.anliku.mdlibrary.utils.DisplayUtil;
import com.sytarel.anliku.utils.ColumnVideoUtil;
import com.sytarel.anliku.utils.ToastUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Fragments and adapter stay null until storage permission is granted, so members that touch them
 * must tolerate null.
 */
public class DownloadListActivity extends MediaControlBaseActivity implements ViewPager.OnPageChangeListener {
    private TabLayout tl_notify;
    private ViewPager vp_notify;
    private ViewPagerFragmentAdapter adapter;
    ErrorEmptyView llEmpty;

    DownloadedFragment downloadedFragment;
    DownloadingFragment downloadingFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_list);

        XXPermissions.with(this)
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .permission("android.permission.READ_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // `all` is true only when every requested permission was granted; a
                        // partial grant shows a toast and leaves the screen empty.
                        if (all) {
                            // Registering with Aria before initView and initData means the
                            // fragments attach after this activity is already receiving download
                            // callbacks.
                            Aria.download(DownloadListActivity.this).register();
                            initView();
                            initData();
                        } else {
                            ToastUtils.showLong(activity.getString(R.string.app_quan));
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {


                    }
                });

    }

    /**
     * Keeps the floating view 10dp above the bottom, plus the navigation bar height when one is
     * shown; e.g. a 126px bar at density 3 gives 126 + 30 = 156px.
     */
    @Override
    public float getFloatViewMarginBottom() {
        return ImmersionBar.hasNavigationBar(this) ? getNavigationBarHeight() + DensityUtil.dip2px(this, 10f) : DensityUtil.dip2px(this, 10f);
    }

    @Override
    protected void onResume() {
        // The margin is applied before super.onResume so the base class can position the floating
        // view with the current value.
        setFloatViewMarginBottom(getFloatViewMarginBottom());
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Aria.download(this).unRegister();
    }


    private void initView() {
        findViewById(R.id.iv_ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadListActivity.this.finish();
            }
        });
        llEmpty = findViewById(R.id.ll_empty);
        tl_notify = findViewById(R.id.tl_notify);
        vp_notify = findViewById(R.id.vp_notify);
        vp_notify.addOnPageChangeListener(this);
        // Refreshes the locally cached download information before the fragments are created in
        // initData.
        ColumnVideoUtil.updateLocalCacheInformation(getApplicationContext());
    }

    private void initData() {
        // The caller may pick the opening tab; without the "index" extra it opens on tab 0, the
        // finished-downloads fragment.
        int index = getIntent().getIntExtra("index", 0);

        adapter = new ViewPagerFragmentAdapter(getSupportFragmentManager());

        downloadedFragment = new DownloadedFragment();
        downloadingFragment = new DownloadingFragment();

        // Tab order matters: the "index" extra and the pager positions rely on the finished list
        // being at 0 and the in-progress list at 1.
        adapter.addFragment(downloadedFragment, "已下载");
        adapter.addFragment(downloadingFragment, "下载中");
        vp_notify.setAdapter(adapter);
        // The current item is set before setupWithViewPager, so the tab layout picks up that
        // selection when it is linked.
        vp_notify.setCurrentItem(index);
        tl_notify.setupWithViewPager(vp_notify);
        tl_notify.setTabMode(TabLayout.MODE_FIXED);

        // Must run after setupWithViewPager, because that call creates the tab views this method
        // resizes.
        updateInd();
    }

    /**
     * Lets other code ask the finished-downloads fragment to reload. It does nothing when
     * permission was never granted and the fragment was not created.
     */
    public void getDownloaded() {
        if (downloadedFragment != null) {
            downloadedFragment.getDownloaded();
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void finish() {
        // Result 1 is set on every finish, including the back arrow, so the caller can tell this
        // screen was closed.
        setResult(1);
        super.finish();
    }

    /**
     * Reaches the TabLayout's internal tab strip by reflection. Each tab is given zero width with
     * weight 1, so the tabs share the width equally, and gets 20dp start and end margins. If the
     * field is missing or is not a LinearLayout, the exception is caught and the tabs keep their
     * default layout.
     */
    private void updateInd() {
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                Field field = tl_notify.getClass().getDeclaredField("mTabStrip");
                field.setAccessible(true);
                LinearLayout ll = (LinearLayout) field.get(tl_notify);
                for (int i = 0; i < ll.getChildCount(); i++) {
                    View childView = ll.getChildAt(i);
                    childView.setPadding(0, 0, 0, 0);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    params.setMarginStart(DisplayUtil.dip2px(this, 20f));
                    params.setMarginEnd(DisplayUtil.dip2px(this, 20f));
                    childView.setLayoutParams(params);
                    childView.invalidate();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
