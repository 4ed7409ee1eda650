/*
 * Runs a first-launch guide of three full-page images in a ViewPager that leads to MainActivity.
 * Meanwhile, initServ starts a background thread. That thread starts PlayerControlService, sets
 * the download thread count, runs TestSwitch.ininTest and begins initialising the X5 web core. The
 * user reaches the main screen in one of two ways: by tapping the skip text, which shows only on
 * the last page, or by dragging past the last page. Both paths go through goMainActivity, which
 * stores a flag that the guide was seen before finishing.
 */
package com.sytarel.anliku.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.arialyy.aria.core.Aria;
import com.sytarel.anliku.R;
import com.sytarel.anliku.app.MyApplication;
import com.sytarel.anliku.myview.indicator.WelcomeIndicator;
import com.sytarel.anliku.utils.SharedPreferencesUtils;
import com.sytarel.anliku.utils.TestSwitch;
import com.sytarel.anliku.videoPlay.PlayerControlService;
import com.tencent.smtt.sdk.QbSdk;

/**
 * Description:欢迎界面(首次启动)
 */

public class WelcomeActivity extends FragmentActivity {
    private WelcomeIndicator view_indicator;
    private ViewPager mViewPager;
    /**
     * This is false after a drag that ends without a page change, and true once a drag settles
     * into a switch. It is how a pull past the last page is detected.
     */
    private boolean misScrolled;
    /**
     * Holds the page reported by onPageSelected.
     */
    private int lastPosition;
    private TextView tv_skip;
    /**
     * There is one page per entry. getCount returns the array's length and instantiateItem indexes
     * it by position, so the colour cases 0 to 2 line up with these three images.
     */
    private int[] imgIds = new int[]{
            R.mipmap.y1,
            R.mipmap.y2,
            R.mipmap.y3
    };
    private ViewPager.OnPageChangeListener listener;
    private MyViewAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        initView();
        initServ();
    }

    public void initServ() {
        // All of this start-up work runs on a separate thread, not the main thread.
        new Thread(()-> {
            startService(new Intent(getBaseContext(), PlayerControlService.class));
            // Limits the Aria download engine to two threads.
            Aria.get(MyApplication.getContext()).getDownloadConfig().setThreadNum(2);

            TestSwitch.ininTest(MyApplication.getContext());

            // 初始化X5
            QbSdk.initX5Environment(MyApplication.getContext(),  new QbSdk.PreInitCallback() {
                @Override
                public void onCoreInitFinished() {

                }

                @Override
                public void onViewInitFinished(boolean isLoadSuccess) {
                    //x5內核初始化完成的回调，为true表示x5内核加载成功
                    Log.d("X5", "加载成功" + isLoadSuccess);
                }
            });
        }).start();
    }

    private void initView() {
        tv_skip = (TextView) findViewById(R.id.tv_skip);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        adapter = new MyViewAdapter();
        mViewPager.setAdapter(adapter);

        listener = new ViewPager.OnPageChangeListener() {

            //当位置改变的时候回调
            @Override
            public void onPageSelected(int position) {
                lastPosition = position;
                //第几个条目显示按钮
                if (lastPosition == 2) {
                    tv_skip.setVisibility(View.VISIBLE);
                } else {
                    tv_skip.setVisibility(View.GONE);
                }
            }

            //当状态发生改变的时候回调
            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    //静止状态到拖拽状态
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        // A new drag resets the flag, so only the outcome of this drag is judged
                        // when scrolling goes idle.
                        misScrolled = false;
                        break;
                    //静止状态到伸缩状态(切换)
                    case ViewPager.SCROLL_STATE_SETTLING:
                        misScrolled = true;
                        break;
                    //切换后恢复到了静止状态(表示ViewPager切换完毕)
                    case ViewPager.SCROLL_STATE_IDLE:
                        // Going idle on the last page with no settling phase means the user pulled
                        // against the end. For example, on page 2 a leftward drag cannot move, so
                        // SETTLING never fires and misScrolled stays false, and the main screen
                        // opens. A normal swipe onto page 2 passes through SETTLING and does not
                        // trigger this.
                        if (mViewPager.getCurrentItem() == mViewPager.getAdapter().getCount() - 1 && !misScrolled) {
                            goMainActivity();
                        }
                        // Set to true so a later idle that has no fresh drag before it does not
                        // open the main screen.
                        misScrolled = true;
                        break;
                }
            }

            //执行过程回调
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        };
        // The listener is kept in a field so onDestroy can remove the same instance.
        mViewPager.setOnPageChangeListener(listener);

        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goMainActivity();
            }
        });
    }

    /**
     * 进入主页面
     */
    private void goMainActivity() {
        // The flag is written before leaving, and finish takes the guide off the back stack, so
        // Back from the main screen does not return here.
        setSecondTime();
        startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
        finish();
    }

    private void setSecondTime() {
        // Stores false under the key isFrist_time, spelled exactly this way; any code that reads
        // it must use the same spelling.
        SharedPreferencesUtils.put(WelcomeActivity.this, "isFrist_time", false);
    }

    @Override
    protected void onDestroy() {
        mViewPager.removeOnPageChangeListener(listener);
        System.gc();
        adapter = null;
        super.onDestroy();
    }

    private void initPic() {

    }

    private class MyViewAdapter extends PagerAdapter{

        public MyViewAdapter() {
        }

        @Override
        public int getCount() {
            return imgIds.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is inflated with no parent and added to the container by hand. The view
            // itself is returned as the page key, which is why isViewFromObject compares by
            // identity.
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.imaget_item, null);

            ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image);
            View view1 = view.findViewById(R.id.view1);
            View view2 = view.findViewById(R.id.view2);
            iv_image.setBackgroundResource(imgIds[position]);
            container.addView(view);
            // Only the last page gets the #DBE000 colour on its two strips; pages 0 and 1 use
            // black.
            switch (position) {
                case 0:
                   view1.setBackgroundColor(Color.parseColor("#000000"));
                   view2.setBackgroundColor(Color.parseColor("#000000"));
                    break;
                case 1:
                    view1.setBackgroundColor(Color.parseColor("#000000"));
                    view2.setBackgroundColor(Color.parseColor("#000000"));
                    break;
                case 2:
                    view1.setBackgroundColor(Color.parseColor("#DBE000"));
                    view2.setBackgroundColor(Color.parseColor("#DBE000"));
                    break;
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added and returned as the key.
            container.removeView((View) object);
        }
    }

}
