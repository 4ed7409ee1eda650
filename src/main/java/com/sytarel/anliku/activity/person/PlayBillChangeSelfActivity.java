/*
 * Lets the user pick a poster from a list of backgrounds fetched by the presenter, then share the
 * visible page through ShareManager in two ways or save it as an image. onCreate creates the
 * presenter before initView, because initView ends by asking it for the share info. The answer
 * arrives in setList, which loads the backgrounds and QR code into the adapter, sizes the
 * indicator and then attaches the adapter to the pager. Every button first requests storage
 * permission, then renders the whole current page at offsets from getTop and getLeft.
 */
package com.sytarel.anliku.activity.person;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.help.contract.PlayBillChangeSelfContract;
import com.sytarel.anliku.activity.help.presenter.PlayBillChangeSelfPresenter;
import com.sytarel.anliku.adapter.MyVpShareSelfAdapter;
import com.sytarel.anliku.bean.GoodsInfo;
import com.sytarel.anliku.bean.ShareInfo;
import com.sytarel.anliku.mdlibrary.BaseActivity;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.mdlibrary.utils.DisplayUtil;
import com.sytarel.anliku.mdlibrary.utils.TimeUtils;
import com.sytarel.anliku.myview.AlphaScaleTransformer;
import com.sytarel.anliku.myview.indicator.WelcomeIndicator;
import com.sytarel.anliku.myview.share.ShareManager;
import com.sytarel.anliku.network.response.PlayBillChangeListResponse;
import com.sytarel.anliku.runtimepermissions.PermissionsUtils;
import com.sytarel.anliku.utils.FileUtils;
import com.sytarel.anliku.utils.ToastUtils;
import com.sytarel.anliku.utils.ViewUtils;

import java.util.ArrayList;

public class PlayBillChangeSelfActivity extends BaseActivity implements PlayBillChangeSelfContract.View {
    TextView tvShareWx;
    TextView tvShareCircle;
    TextView tvShareSave;
    ViewPager rlOther;
    private WelcomeIndicator view_indicator;
    private int lastPosition;
    PlayBillChangeSelfPresenter bPresenter;

    MyVpShareSelfAdapter adater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_bill_change_self);
        bPresenter = new PlayBillChangeSelfPresenter(this);
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        // The info extra is passed straight to the adapter; this class never reads it itself.
        GoodsInfo info = (GoodsInfo) intent.getSerializableExtra("info");
        view_indicator = (WelcomeIndicator) findViewById(R.id.view_indicator);
        rlOther = (ViewPager) findViewById(R.id.rl_other);
        tvShareWx = (TextView) findViewById(R.id.tv_share_wx);
        tvShareWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only once permission is granted; a denial ends the tap silently.
                PermissionsUtils.requestStoragePermission(activity, granted -> {
                    if (granted) {
                        try {
                            // Renders the pager's whole current page rather than a child view, at
                            // the offsets from getTop and getLeft; any exception is printed and
                            // nothing is shared.
                            Bitmap shareUrl = ViewUtils.saveView(adater.getDisplayWidthPixels(), activity, adater.getPrimaryItem(), getTop(), getLeft());
                            ShareManager.getInstance().shareWX(activity, shareUrl);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        tvShareCircle = (TextView) findViewById(R.id.tv_share_circle);
        tvShareCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionsUtils.requestStoragePermission(activity, granted -> {
                    if (granted) {
                        try {
                            Bitmap shareUrl = ViewUtils.saveView(adater.getDisplayWidthPixels(), activity, adater.getPrimaryItem(), getTop(), getLeft());
                            ShareManager.getInstance().shareWXQ(activity, shareUrl);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        tvShareSave = (TextView) findViewById(R.id.tv_share_save);
        tvShareSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionsUtils.requestStoragePermission(activity, granted -> {
                    if (granted) {
                        try {
                            // Writes the page to a file named from the current time, then toasts
                            // the outcome.
                            ViewUtils.saveView(adater.getDisplayWidthPixels(), activity, adater.getPrimaryItem(), FileUtils.getShotPath(TimeUtils.getCurrentTime()), getTop(), getLeft());
                            // Requests a fresh layout of the pager after the capture and before
                            // the success toast.
                            rlOther.requestLayout();
                            ToastUtils.showShort("保存成功");
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showShort("保存失败");
                        }
                    }
                });

            }
        });
        // Pages sit 25dp apart and fade and scale as they move; up to three pages on each side
        // stay alive.
        rlOther.setPageMargin(DisplayUtil.dip2px(activity, 25));
        rlOther.setPageTransformer(false, new AlphaScaleTransformer());
        rlOther.setOffscreenPageLimit(3);
        adater = new MyVpShareSelfAdapter(activity, info);
        // Takes no arguments; the reply comes back through setList, where the adapter is finally
        // attached.
        bPresenter.getShareSelfInfo();
        rlOther.setCurrentItem(0, true);
        rlOther.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // lastPosition is updated after the indicator uses the old value; getLeft reads it
                // for the capture offset.
                view_indicator.play(lastPosition, position);
                lastPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Centres the page vertically using integer division: a 1000px pager and an 800px page give
     * 100.
     */
    public int getTop() {
        return (rlOther.getHeight() - adater.getHeight()) / 2;
    }

    /**
     * Counts the page widths before the selected page and adds the adapter margin; width 1000,
     * position 1 and margin 50 give 1050.
     */
    public int getLeft() {
        return adater.getDisplayWidthPixels() * lastPosition + adater.getMargin();
    }

    @Override
    public void setList(BaseResponse t) {
        // Fails with ClassCastException unless the presenter passes a PlayBillChangeListResponse.
        PlayBillChangeListResponse response = (PlayBillChangeListResponse) t;
        // Kept local: only the adapter and the indicator count use it, and a null list throws at
        // the size call.
        ArrayList<ShareInfo> backgroundList = response.getBackground_list();
        String qr_code = response.getQr_code();
        adater.addData(backgroundList);
        adater.setCode(qr_code);

        view_indicator.init(backgroundList.size());

        // Set last so the pager's first layout already has the backgrounds and QR code.
        rlOther.setAdapter(adater);
    }


}
