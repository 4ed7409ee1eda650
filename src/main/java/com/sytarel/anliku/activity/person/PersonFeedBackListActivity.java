/*
 * Shows the signed-in user's feedback records in a RecyclerView, with pull-to-refresh and
 * load-more driven by PersonFeedBackListPresenter. getFirstList answers through setList, which
 * clears the adapter, and getNextList through setNextList, which appends. Each load switches the
 * footer to defaultFoot, and a refresh restores aliFooter. Deleting asks for confirmation, then
 * sends the delete and removes the row locally at once.
 */
package com.sytarel.anliku.activity.person;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.liaoinstan.springview.container.AliFooter;
import com.liaoinstan.springview.utils.DensityUtil;
import com.liaoinstan.springview.widget.SpringView;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.MediaControlBaseActivity;
import com.sytarel.anliku.activity.help.contract.PersonFeedBackListContract;
import com.sytarel.anliku.activity.help.presenter.PersonFeedBackListPresenter;
import com.sytarel.anliku.adapter.FeedBackListAdapter;
import com.sytarel.anliku.bean.HelpInfo;
import com.sytarel.anliku.mdlibrary.User;
import com.sytarel.anliku.mdlibrary.UserDataManeger;
import com.sytarel.anliku.mdlibrary.myView.alertview.AlertView;
import com.sytarel.anliku.mdlibrary.myView.alertview.OnItemClickListener;
import com.sytarel.anliku.mdlibrary.myView.springview.DefaultFoot;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.myview.AliHeaderView;
import com.sytarel.anliku.network.response.FeedBackListResponse;

import java.util.ArrayList;

public class PersonFeedBackListActivity extends MediaControlBaseActivity implements PersonFeedBackListContract.View, FeedBackListAdapter.OnClickListener {

    PersonFeedBackListPresenter bPresenter;
    FeedBackListAdapter hospsListAdapter;
    User userInfo;
    SpringView sv;

    DefaultFoot defaultFoot;
    AliFooter aliFooter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_feedback_list);
        bPresenter = new PersonFeedBackListPresenter(this);
        initView();
    }

    @Override
    protected void onResume() {
        // Sets the floating view offset and attaches the scroll listener before super.onResume, on
        // every resume.
        setFloatViewMarginBottom(getFloatViewMarginBottom());
        addRecyclerViewScrollListener(((RecyclerView) findViewById(R.id.list)));
        super.onResume();
    }

    @Override
    public float getFloatViewMarginBottom() {
        // The offset is 10dp above the navigation bar when one exists, otherwise just 10dp. For
        // example, a 126px bar at density 3 gives 126 + 30 = 156px.
        return ImmersionBar.hasNavigationBar(this) ? getNavigationBarHeight() + DensityUtil.dip2px(this, 10) :
                DensityUtil.dip2px(this, 10);
    }

    private void initView() {
        findViewById(R.id.iv_ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sv = (SpringView) findViewById(R.id.sv);
        sv.setType(SpringView.Type.FOLLOW);
        sv.setGive(SpringView.Give.BOTH);
        sv.setHeader(new AliHeaderView(this, false));
        aliFooter = new AliFooter(this, false);
        defaultFoot = new DefaultFoot();
        sv.setFooter(aliFooter);
        sv.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Restores the footer that setNextList swapped out, so more pages can be loaded
                // again.
                sv.setFooter(aliFooter);//刷新时恢复可加载更多的底部
                bPresenter.getFirstList();
            }

            @Override
            public void onLoadmore() {
                bPresenter.getNextList();
            }
        });

        RecyclerView list = ((RecyclerView) findViewById(R.id.list));
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        list.setAdapter(hospsListAdapter = new FeedBackListAdapter(this));
        hospsListAdapter.setOnClickListener(this);
        userInfo = UserDataManeger.getInstance().getUserInfo();
        // The first load happens on creation; later loads come from the SpringView listener.
        bPresenter.getFirstList();
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void delete(HelpInfo groupInfo, int position) {
        AlertView alertView = new AlertView(null, "\n\n您确定要删除这条反馈记录吗？", null, null,
                new String[]{"取消", "确定"},
                this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int i) {
                // Index 1 is the second, confirming button. The row at position is removed right
                // away, without waiting for the server's reply.
                if (i == 1) {
                    bPresenter.delete(groupInfo.getJbid());
                    hospsListAdapter.remove(position);
                }
            }
        }).setCancelable(true);
        alertView.show();
    }

    @Override
    public void setList(BaseResponse response) {
        // Clears before appending so a refresh replaces the rows instead of adding to them.
        hospsListAdapter.getData().clear();
        setNextList(response);
    }

    @Override
    public void setNextList(BaseResponse response) {
        // Ends the refresh and load-more animations, whichever one started the request. A null
        // list leaves the adapter unchanged, but the footer is still switched.
        sv.onFinishFreshAndLoad();
        FeedBackListResponse feedBackResponse = (FeedBackListResponse) response;
        // After any load, the footer stays defaultFoot until the next pull-to-refresh.
        sv.setFooter(defaultFoot);
        ArrayList<HelpInfo> list = feedBackResponse.getList();
        if (list != null) {
            hospsListAdapter.addData(list);
        }
    }
}
