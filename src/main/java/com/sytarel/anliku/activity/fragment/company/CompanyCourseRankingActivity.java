/*
 * Shows the company study-time ranking. onCreate binds the views, then requests
 * HttpConstant.API_COM_DURATION_RANK2 through OkHttpClientManager. On a response the result is
 * kept in mFindHome, and initData fills the current user's rank card and hands rank_list to
 * CompanyAdapter for the RecyclerView. On an error the views keep what the layout defines.
 */
package com.sytarel.anliku.activity.fragment.company;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.liaoinstan.springview.utils.DensityUtil;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.MediaControlBaseActivity;
import com.sytarel.anliku.adapter.CompanyAdapter;
import com.sytarel.anliku.bean.RankingTime;
import com.sytarel.anliku.mdlibrary.okhttp.OkHttpClientManager;
import com.sytarel.anliku.network.HttpConstant;
import com.sytarel.anliku.network.response.CourseRankingTimeResponse;
import com.sytarel.anliku.utils.PhotoManager;

public class CompanyCourseRankingActivity extends MediaControlBaseActivity {

    /**
     * Set only in onResponse and read by initData, so initData must not run before a response
     * arrives.
     */
    private CourseRankingTimeResponse mFindHome;
    private TextView tv_mc;
    private TextView tv_name;
    private ImageView iv_head;
    private TextView tv_des;
    private TextView tv_time;
    private RecyclerView recyclerview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_course_ranking_list);
        initView();
        OkHttpClientManager.getAsyn(HttpConstant.API_COM_DURATION_RANK2,
                new OkHttpClientManager.ResultCallback<CourseRankingTimeResponse>() {
                    @Override
                    public void onError(Exception e) {
                    }

                    @Override
                    public void onResponse(CourseRankingTimeResponse response) {
                        mFindHome = response;
                        initData();
                    }
                });

    }

    @Override
    protected void onResume() {
        setFloatViewMarginBottom(getFloatViewMarginBottom());
        super.onResume();
    }

    @Override
    public float getFloatViewMarginBottom() {
        // Same rule as the statistics page but with a 59dp base; for example, with no navigation
        // bar at density 2 this gives 118px.
        return ImmersionBar.hasNavigationBar(this)?getNavigationBarHeight()+DensityUtil.dip2px(this, 59)
                :DensityUtil.dip2px(this, 59);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        tv_mc = (TextView) findViewById(R.id.tv_mc);
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_des = (TextView) findViewById(R.id.tv_des);
        tv_time = (TextView) findViewById(R.id.tv_time);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        findViewById(R.id.iv_ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        RankingTime rt = mFindHome.getMe();
        // Whatever the getter returns, prefixing "" makes it a String. For an int this avoids
        // setText(int), which would look up a string resource.
        tv_mc.setText("" + rt.getRank_num());
        PhotoManager.getInstance().loadClirlcPhoto(rt.getAvatar(), iv_head, R.drawable.default_head);
        tv_name.setText(rt.getName());
        tv_des.setText(rt.getShow_text());
        tv_time.setText("" + rt.getTotal_duration());
        // The list never scrolls vertically by itself.
        recyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The adapter gets the rank_list from the same response as the user's own card.
        CompanyAdapter myAdapter = new CompanyAdapter(mFindHome.getRank_list());
        recyclerview.setAdapter(myAdapter);
    }
}
