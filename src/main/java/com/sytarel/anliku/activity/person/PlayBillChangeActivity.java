/*
 * Poster picker that pages through share backgrounds for one item. The user can share the visible
 * poster through ShareManager in two ways or save it as an image. onCreate builds the presenter,
 * then initView reads the intent, wires the buttons, prepares the pager and asks the presenter for
 * the background list. The presenter answers through setList, which fills the adapter with the
 * backgrounds and QR code, sizes the page indicator and only then attaches the adapter. Each share
 * or save first asks for storage permission, then renders the card on the current page to a bitmap
 * at offsets from getTop and getLeft.
 */
package com.sytarel.anliku.activity.person;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.help.contract.PlayBillChangeContract;
import com.sytarel.anliku.activity.help.presenter.PlayBillChangePresenter;
import com.sytarel.anliku.adapter.MyVpAdater;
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

public class PlayBillChangeActivity extends BaseActivity implements PlayBillChangeContract.View {
    TextView tvShareWx;
    TextView tvShareCircle;
    TextView tvShareSave;
    ViewPager rlOther;
    ArrayList<ShareInfo> backgroundList;
    private WelcomeIndicator view_indicator;
    private int lastPosition;
    PlayBillChangePresenter bPresenter;
    MyVpAdater adater;
    String packageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_bill_change);
        bPresenter = new PlayBillChangePresenter(this);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        // The info extra is required: its id is read when the list is requested, so a missing
        // extra throws there.
        GoodsInfo info = (GoodsInfo) intent.getSerializableExtra("info");
        packageId = intent.getStringExtra("packageId");
        // A null or empty packageId falls back to "0" before it is sent with the request.
        if (TextUtils.isEmpty(packageId)) {
            packageId = "0";
        }
        view_indicator = (WelcomeIndicator) findViewById(R.id.view_indicator);
        rlOther = (ViewPager) findViewById(R.id.rl_other);
        tvShareWx = (TextView) findViewById(R.id.tv_share_wx);
        tvShareWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Work runs only when the permission callback reports granted; a denial does
                // nothing and shows no message.
                PermissionsUtils.requestStoragePermission(activity, granted -> {
                    if (granted) {
                        try {
                            // Renders just the CardView inside the pager's current page, at the
                            // offsets from getTop and getLeft; any exception is printed and
                            // nothing is shared, with no message to the user.
                            CardView adcv = (CardView) adater.getPrimaryItem().findViewById(R.id.cv);
                            Bitmap shareUrl = ViewUtils.saveView(adater.getDisplayWidthPixels(), activity, adcv, getTop(), getLeft());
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
                            CardView adcv = (CardView) adater.getPrimaryItem().findViewById(R.id.cv);
                            Bitmap shareUrl = ViewUtils.saveView(adater.getDisplayWidthPixels(), activity, adcv, getTop(), getLeft());
                            ShareManager.getInstance().shareWXQ(activity, shareUrl);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        tvShareSave = (TextView) findViewById(R.id.tv_share_save);

        findViewById(R.id.iv_ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvShareSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionsUtils.requestStoragePermission(activity, granted -> {
                    if (granted) {
                        try {
                            CardView adcv = (CardView) adater.getPrimaryItem().findViewById(R.id.cv);
                            // Writes the card to a file path built from the current time and
                            // reports success or failure in a toast.
                            ViewUtils.saveView(adater.getDisplayWidthPixels(), activity, adcv, FileUtils.getShotPath(TimeUtils.getCurrentTime()), getTop(), getLeft());
                            ToastUtils.showShort("保存成功");
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showShort("保存失败");
                        }
                    }
                });
            }
        });
        // Sets a 25dp gap between neighbouring pages and a fade-and-scale transition, and keeps up
        // to three pages alive on each side of the current one.
        rlOther.setPageMargin(DisplayUtil.dip2px(activity, 25));
        rlOther.setPageTransformer(false, new AlphaScaleTransformer());
        rlOther.setOffscreenPageLimit(3);
        // The adapter is created empty here and receives its backgrounds and QR code only in
        // setList.
        adater = new MyVpAdater(activity, info);
        bPresenter.getShareInfoList(info.getJbid(), packageId);
        rlOther.setCurrentItem(0, true);
        rlOther.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The indicator animates from the previous page to the new one. lastPosition also
                // feeds getLeft, so it is updated only after the indicator has read the old value.
                view_indicator.play(lastPosition, position);
                lastPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Vertical offset that centres the card inside the pager, using integer division; a 1200px
     * pager holding a 1000px card gives 100.
     */
    public int getTop() {
        int top = (rlOther.getHeight() - adater.getHeight()) / 2;
        return top;
    }

    /**
     * Horizontal offset of the selected page: the whole page widths before it plus the adapter's
     * margin. With pages 1080px wide, position 2 and a 40px margin, it gives 2200.
     */
    public int getLeft() {
        int left = adater.getDisplayWidthPixels() * lastPosition + adater.getMargin();
        return left;
    }

    @Override
    public void setList(BaseResponse t) {
        // The response must be a PlayBillChangeListResponse; any other type throws
        // ClassCastException here.
        PlayBillChangeListResponse response = (PlayBillChangeListResponse) t;
        backgroundList = response.getBackground_list();
        String qr_code = response.getQr_code();
        adater.addData(backgroundList);
        adater.setCode(qr_code);

        // The indicator is sized to the number of backgrounds; a null list throws at the size
        // call.
        view_indicator.init(backgroundList.size());

        // Attaching the adapter last means the pager lays out pages that already hold their data
        // and QR code.
        rlOther.setAdapter(adater);
    }

}
