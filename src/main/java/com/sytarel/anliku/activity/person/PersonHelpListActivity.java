/*
 * Shows the help centre as groups of articles. A single asynchronous request, sent once from
 * onCreate, fetches the groups. Each group becomes an inflated block with its name, followed by
 * one row per article. Tapping a row opens PersonHelpDetailsActivity with that article's id. Two
 * buttons open the feedback form and the feedback list.
 */
package com.sytarel.anliku.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.liaoinstan.springview.utils.DensityUtil;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.MediaControlBaseActivity;
import com.sytarel.anliku.bean.HelpInfo1;
import com.sytarel.anliku.mdlibrary.User;
import com.sytarel.anliku.mdlibrary.myView.springview.DefaultFoot;
import com.sytarel.anliku.mdlibrary.okhttp.OkHttpClientManager;
import com.sytarel.anliku.network.HttpConstant;
import com.sytarel.anliku.network.response.HelpListResponse1;

import java.util.ArrayList;

public class PersonHelpListActivity extends MediaControlBaseActivity implements View.OnClickListener {
    User userInfo;
    TextView tvFeed,tvFeedList;
    /**
     * Built from the application context and shared by every inflation in the response callback.
     */
    LayoutInflater                     layoutInflater;
    private LinearLayout ll_content;
    DefaultFoot defaultFoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_help_list);
        initView();
    }

    @Override
    protected void onResume() {
        setFloatViewMarginBottom(getFloatViewMarginBottom());
        addScrollViewScrollListener((ScrollView) findViewById(R.id.person_help_sv));
        super.onResume();
    }

    @Override
    public float getFloatViewMarginBottom() {
        return (ImmersionBar.hasNavigationBar(this) ? getNavigationBarHeight() + DensityUtil.dip2px(this, 10) : DensityUtil.dip2px(this, 10));
    }

    private void initView() {
        layoutInflater = LayoutInflater.from(getApplicationContext());
        findViewById(R.id.iv_ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        tvFeed = (TextView) findViewById(R.id.tv_feed);
        tvFeedList = (TextView) findViewById(R.id.tv_feed_list);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);

        tvFeed.setOnClickListener(this);
        tvFeedList.setOnClickListener(this);
        // A failed request is ignored and leaves ll_content empty; nothing retries it while the
        // screen is open.
        OkHttpClientManager.getAsyn(HttpConstant.API_2_HELP_LIST, new OkHttpClientManager.ResultCallback<HelpListResponse1>() {

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onResponse(HelpListResponse1 baseResponse) {
                ArrayList<HelpInfo1> list = baseResponse.getList();
                for (int i = 0; i < list.size(); i++) {

                    // Inflated with a null parent, so layout params are set by hand after the view
                    // is added.
                    LinearLayout view = (LinearLayout) layoutInflater.inflate(R.layout.activity_help_item, null);
                    ll_content.addView(view);
                    // The margins and padding of 15 are raw pixels, not dp, so they shrink on
                    // denser screens.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.leftMargin = 15;
                    lp.rightMargin = 15;
                    view.setLayoutParams(lp);
                    view.setPadding(15, 0, 15, 0);
                    HelpInfo1 helpInfo1 = list.get(i);
                    ((TextView) view.findViewById(R.id.title1)).setText(helpInfo1.getGroup_name());
                    ArrayList<HelpInfo1.HelpListBean> help_list = helpInfo1.getHelp_list();
                    // Article rows are appended into the group block itself, below its title, each
                    // with a fixed height of 100 pixels.
                    for (HelpInfo1.HelpListBean bean : help_list) {
                        View view1 = layoutInflater.inflate(R.layout.item_help_list, null);
                        view.addView(view1);
                        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 100);
                        view1.setLayoutParams(lp1);
                        ((TextView) view1.findViewById(R.id.playback_column_title_tv)).setText(bean.getTitle());
                        // The article id travels as the row's tag. The click handler casts it back
                        // to String, so getId must return a String.
                        view1.setTag(bean.getId());
                        view1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String tag = (String) v.getTag();
                                Intent intent = new Intent(activity,PersonHelpDetailsActivity.class);
                                intent.putExtra("id", tag);
                                startActivity(intent);
                            }
                        });
                    }
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the two feedback buttons are routed here; any other id is ignored.
        switch (v.getId()){
            case R.id.tv_feed:
                startActivity(new Intent(activity,PersonFeedbackActivity.class));
                break;
            case R.id.tv_feed_list:
                startActivity(new Intent(activity,PersonFeedBackListActivity.class));
                break;
        }
    }

}
