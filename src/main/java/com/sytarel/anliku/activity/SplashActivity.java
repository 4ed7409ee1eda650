/*
 * Runs the launch splash. onCreate starts background services on a worker thread, saves any
 * deep-link query parameters, and loads the splash GIF with Glide. Whether that load succeeds or
 * fails, init() fades rl_group in over 2 seconds, and the end of the fade calls
 * firstStepAdvertising. That step shows the cached ad when it qualifies, or goes straight to
 * MainActivity, and always asks the server for the latest ad so the cache is ready for the next
 * launch. The fields local, upTime, timer and h5Url are shared between the countdown, the click
 * handlers, adPost and goToHomepage.
 */
package com.sytarel.anliku.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.arialyy.aria.core.Aria;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.common.RegulationsActivity;
import com.sytarel.anliku.app.MyApplication;
import com.sytarel.anliku.bean.OpenParam;
import com.sytarel.anliku.mdlibrary.okhttp.OkHttpClientManager;
import com.sytarel.anliku.mdlibrary.okhttp.requestMap.MDUserIdRequestMap;
import com.sytarel.anliku.mdlibrary.utils.LogManager;
import com.sytarel.anliku.network.HttpConstant;
import com.sytarel.anliku.network.response.LoginResponse;
import com.sytarel.anliku.network.response.StartAdResponse;
import com.sytarel.anliku.utils.PhotoManager;
import com.sytarel.anliku.utils.SharedPreferencesUtils;
import com.sytarel.anliku.utils.TestSwitch;
import com.sytarel.anliku.videoPlay.PlayerControlService;
import com.tencent.smtt.sdk.QbSdk;

import java.lang.ref.WeakReference;
import java.util.List;

public class SplashActivity extends AppCompatActivity  {


    private ObjectAnimator objectAnimator;
    private FrameLayout rl_group;
    private SkipAnimationListener listener;
    private CountDownTimer timer;
    /**
     * Goes up by one on each countdown tick, so it is roughly the number of seconds shown; skip
     * and click logs report it as show_time.
     */
    private int upTime = 0;
    /**
     * Whole seconds left on the countdown, from millisUntilFinished / 1000.
     */
    private long tempTime;
    private ImageView imageView;
    private TextView tv_ad_move;
    private TextView tv_ad_time;
    private View view;
    private StartAdResponse.ListBean local;
    private String h5Url;
    /**
     * Starts true and is cleared by the first adPost call, so each activity instance uploads at
     * most one ad log.
     */
    boolean isUp = true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initDataValue();
    }


    /**
     * Starts work that nothing here waits for: the player service, the Aria download thread count,
     * TestSwitch and the X5 core. The splash flow continues without waiting for any of it.
     */
    public void initServ() {

        new Thread(() -> {
            startService(new Intent(getBaseContext(), PlayerControlService.class));
            //设置下载线程数
            Aria.get(MyApplication.getContext()).getDownloadConfig().setThreadNum(2);
            TestSwitch.ininTest(MyApplication.getContext());
            // Both X5 callbacks only log, so the result of the init does not change the splash
            // flow.
            QbSdk.initX5Environment(MyApplication.getContext(), new QbSdk.PreInitCallback() {
                @Override
                public void onCoreInitFinished() {

                }

                @Override
                public void onViewInitFinished(boolean b) {
                    Log.d("X5", "加载成功" + b);
                }
            });

        }).start();
    }

    /**
     * getOtherPageData runs before navigation is possible, so the deep-link parameters are stored
     * before MainActivity can read them.
     */
    private void initDataValue() {

        initServ();

        rl_group = findViewById(R.id.rl_group);
        getOtherPageData();
        ImageView ivGif = (ImageView) findViewById(R.id.iv_gif);

        // Both Glide callbacks call init(), so the fade and the ad step start even when the GIF
        // fails to load. Returning false lets Glide go on with its normal handling of the target.
        Glide.with(this).load(R.drawable.spload).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {

                        Log.e("niehuaming", "ddd onException = " + b);
                        init();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {

                        Log.e("niehuaming", "ddd onResourceReady= " + b);
                        init();
                        return false;
                    }
                }).into(ivGif);

    }

    /**
     * Reads the ad cached on an earlier launch. Only a type-1 ad with a picture URL, inside its
     * start and end window, is shown; every other case calls goToHomepage at once.
     */
    private void firstStepAdvertising() {

        local = SharedPreferencesUtils.getAdInfo();

        if (local != null) {

            Log.e("本地广告",local.toString());

            // The start and end times are compared in seconds, and both bounds are inclusive. For
            // example, start 100 and end 200 show the ad at a current time of 150 or 200, but not
            // at 201.
            long cuurTime = System.currentTimeMillis() / 1000;
            long endTime = local.getEnd_time();

            if (local.getStart_time() <= cuurTime && endTime >= cuurTime) {


                if (local.getType() == 1) {

                    if (!TextUtils.isEmpty(local.getPic_url())) {
                        ViewStub viewStub = findViewById(R.id.view_stub_ad);
                        // The ViewStub can be inflated only once, so the inflated view and its
                        // children are kept and reused while view is set.
                        if (view == null) {
                            view = viewStub.inflate();
                            imageView = view.findViewById(R.id.iv_ad_bg);
                            tv_ad_move = view.findViewById(R.id.tv_ad_move);
                            tv_ad_time = view.findViewById(R.id.tv_ad_time);
                        }

                        if (!TextUtils.isEmpty(local.getBackground_color())) {

                            // background_color must be in a form that Color.parseColor accepts,
                            // such as "#RRGGBB".
                            imageView.setBackgroundColor(Color.parseColor(local.getBackground_color()));
                        }

                        PhotoManager.getInstance().loadCropPhoto(local.getPic_url(), imageView);

                        understandMore(local);

                        if (local.getShow_time() > 0) {

                            // The timer runs one second longer than show_time. With show_time 3,
                            // it runs 4000 ms, and the truncated readings fall 3, 2, 1. At 1 the
                            // tick logs the ad, leaves the screen and clears the timer.
                            timer = new CountDownTimer((local.getShow_time() + 1) * 1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {

                                    tempTime = millisUntilFinished / 1000;
                                    // Counts every tick, including the one that leaves the screen,
                                    // so the skip and click logs carry the elapsed seconds instead
                                    // of the full show_time.
                                    upTime += 1;
                                    tv_ad_time.setText(String.format("%s 跳过", tempTime));

                                    if (tempTime == 1) {

                                        // When the ad ran to the end, the log sends is_click 0 and
                                        // the full show_time.
                                        adPost(0, local.getShow_time());
                                        goToHomepage();
                                        if (timer != null) {
                                            timer.cancel();
                                            timer = null;
                                        }
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    // The timer != null check stops onFinish from leaving the
                                    // screen a second time after the tick at 1 or cancelTime has
                                    // already cleared the timer.
                                    if (timer != null) {
                                        adPost(0, local.getShow_time());
                                        goToHomepage();
                                    }
                                }
                            };
                            timer.start();

                            tv_ad_time.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The timer is cancelled first so that no later tick also
                                    // navigates away. The log then reports only upTime, the
                                    // seconds actually seen.
                                    cancelTime();
                                    adPost(0, upTime);
                                    goToHomepage();
                                }
                            });
                        } else {
                            goToHomepage();
                        }
                    } else {
                        goToHomepage();
                    }
                } else {
                    goToHomepage();
                }

            } else {
                goToHomepage();
            }
        } else {
            goToHomepage();
        }

        // This request runs whichever branch was taken above. It only rewrites the cached ad, so
        // it affects the next launch and not the ad on screen now.
        OkHttpClientManager.getAsyn(HttpConstant.API_START_AD, new OkHttpClientManager.ResultCallback<StartAdResponse>() {
            @Override
            public void onResponse(StartAdResponse result) {
                // A null result or a null list leaves the cache unchanged.
                if (result == null || result.getList() == null) {
                    return;
                } else {
                    List<StartAdResponse.ListBean> list = result.getList();
                    // An empty list clears the cache, so the next launch shows no ad.
                    if (list.size() == 0) {
                        SharedPreferencesUtils.saveAdInfo(null);
                        return;
                    } else {
                        // Only the first ad in the list is considered.
                        StartAdResponse.ListBean listBean = list.get(0);
                        StartAdResponse.ListBean adInfo = SharedPreferencesUtils.getAdInfo();
                        // With nothing cached, the new entry is saved. With a cached entry but a
                        // null new entry, the cache is left as it is.
                        if (adInfo == null || listBean == null) {
                            if (adInfo == null) {
                                SharedPreferencesUtils.saveAdInfo(listBean);
                                return;
                            } else {
                                return;
                            }
                        }
                        // A new entry with an empty sign clears the cache. A different sign
                        // replaces the cached entry. The same sign keeps the stored entry
                        // untouched.
                        if (TextUtils.isEmpty(listBean.getSign())) {
                            SharedPreferencesUtils.saveAdInfo(null);
                            return;
                        }
                        if (!listBean.getSign().equals(adInfo.getSign())) {
                            SharedPreferencesUtils.saveAdInfo(listBean);
                            return;
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * Only the first call sends anything: is_click is 1 for a tap on the ad and 0 otherwise, and
     * show_time goes as a string. It reads local, so it may run only after an ad was shown. The
     * response is ignored.
     */
    private synchronized void adPost(int i, long show_time) {
        if (isUp){
            isUp = false;
            MDUserIdRequestMap requestMap = new MDUserIdRequestMap();
            requestMap.put("ad_id", local.getJbid());
            requestMap.put("show_time", show_time + "");
            requestMap.put("is_click", i + "");// 广告是否点击
            LogManager.e("广告点击上传数据= " + requestMap.toString());
            OkHttpClientManager.postAsyn(HttpConstant.API_LOG_AD, new OkHttpClientManager.ResultCallback<LoginResponse>() {
                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onResponse(LoginResponse result) {

                }
            }, requestMap);
        }


    }


    /**
     * Without an h5_url, the "more" button is hidden and the ad background gets no click listener.
     * With one, a tap on either logs a click and opens the page.
     */
    private void understandMore(StartAdResponse.ListBean local) {

        if (TextUtils.isEmpty(local.getH5_url())) {
            tv_ad_move.setVisibility(View.GONE);
        } else {
            tv_ad_move.setVisibility(View.VISIBLE);
            tv_ad_move.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adPost(1, upTime);

                    // h5Url has to be set before goToHomepage, because that method reads it to
                    // decide whether to open the page as well.
                    h5Url = local.getH5_url();
                    goToHomepage();
                    cancelTime();
                }
            });
            view.findViewById(R.id.ll_ad_bg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adPost(1, upTime);
                    h5Url = local.getH5_url();
                    goToHomepage();
                    cancelTime();
                }
            });
        }
    }


    /**
     * Runs only when the launch Intent carries a Uri. Any of type, resource_type or jbid missing
     * from the query is null in the saved OpenParam.
     */
    private void getOtherPageData() {
        Uri data = getIntent().getData();
        if (data != null) {
            OpenParam openParam;
            String type = data.getQueryParameter("type");
            String resourceType = data.getQueryParameter("resource_type");
            String jbid = data.getQueryParameter("jbid");
            openParam = new OpenParam(type, resourceType, jbid);
            SharedPreferencesUtils.saveOpenSource(openParam);
        }
    }

    /**
     * Fades alpha from 0.1 to 1 over 2000 ms, once. Only the listener's end callback does
     * anything, and it starts the ad step.
     */
    private void init() {
        objectAnimator = ObjectAnimator.ofFloat(rl_group, "alpha", 0.1f, 1f).setDuration(2000);
        listener = new SkipAnimationListener(this);
        objectAnimator.addListener(listener);
        objectAnimator.setRepeatCount(0);
        objectAnimator.start();
    }


    /**
     * MainActivity is always started. With an h5Url, RegulationsActivity is started after it, so
     * that page opens on top. The splash then finishes.
     */
    public synchronized void goToHomepage() {
        if (TextUtils.isEmpty(h5Url)) {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
        } else {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            RegulationsActivity.startSelf(SplashActivity.this, "了解更多", h5Url);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        if (objectAnimator != null) {
            // The listener goes first: cancel() ends the fade, and its end would start the ad step.
            objectAnimator.removeListener(listener);
            objectAnimator.cancel();
            listener = null;
            rl_group.clearAnimation();
        }
        cancelTime();
        super.onDestroy();
    }


    /**
     * Safe to call repeatedly, because timer is nulled after it is cancelled.
     */
    public synchronized void cancelTime() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * An inner class, so onAnimationEnd calls the outer activity's firstStepAdvertising directly.
     */
    class SkipAnimationListener implements Animator.AnimatorListener {

        private WeakReference<Context> ct;

        public SkipAnimationListener(Context context) {
            ct = new WeakReference<>(context);
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            firstStepAdvertising();
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

}
