/*
 * Shows a paged list of messages with pull-to-refresh and load-more. The presenter fetches the
 * pages and hands them back through setList for a fresh first page or setNextList for a following
 * page. Each response's offset is kept and sent with the next load-more request. Each response's
 * end flag decides whether the loading footer stays, or an end footer and a trailing end item
 * replace it. Tapping an item opens a detail screen, a web page or a resource according to its
 * type, and asks the presenter to mark the item read.
 */
package com.sytarel.anliku.activity.discover;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.liaoinstan.springview.container.AliFooter;
import com.liaoinstan.springview.utils.DensityUtil;
import com.liaoinstan.springview.widget.SpringView;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.MediaControlBaseActivity;
import com.sytarel.anliku.activity.common.RegulationsActivity;
import com.sytarel.anliku.activity.help.contract.PersonMessageContract;
import com.sytarel.anliku.activity.help.presenter.PersonMessagePresenter;
import com.sytarel.anliku.adapter.PersonMessageListAdapter;
import com.sytarel.anliku.bean.MessageInfo;
import com.sytarel.anliku.mdlibrary.User;
import com.sytarel.anliku.mdlibrary.UserDataManeger;
import com.sytarel.anliku.mdlibrary.myView.ErrorEmptyView;
import com.sytarel.anliku.mdlibrary.myView.springview.DefaultFoot;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.myview.AliHeaderView;
import com.sytarel.anliku.network.response.PersonMessageResponse;
import com.sytarel.anliku.utils.ActivityOpenUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人消息列表页
 */
public class PersonMessageActivity extends MediaControlBaseActivity implements PersonMessageContract.View, PersonMessageListAdapter.OnClickListener {
    SpringView sv;
    RecyclerView dynamic;
    ErrorEmptyView llEmpty;
    PersonMessagePresenter bPresenter;
    AliFooter aliFooter;
    PersonMessageListAdapter hospsListAdapter;
    /**
     * Footer shown once the server reports the end of the list; aliFooter is the loading footer
     * used otherwise.
     */
    DefaultFoot defaultFoot;
    /**
     * Paging cursor taken from the latest response; it is null until the first page arrives and is
     * passed as-is to getNextList.
     */
    String offset;
    User userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_message);
        bPresenter = new PersonMessagePresenter(this);
        initView();
    }

    @Override
    protected void onResume() {
        // Positions the floating view and attaches the list scroll listener before the base class
        // resume runs.
        setFloatViewMarginBottom(getFloatViewMarginBottom());
        addRecyclerViewScrollListener(findViewById(R.id.list));
        super.onResume();
    }

    @Override
    public float getFloatViewMarginBottom() {
        // The gap is 10dp, plus the navigation bar height when one exists; e.g. at density 3 with
        // a 48px bar this gives 30 + 48 = 78px.
        return ImmersionBar.hasNavigationBar(this) ? getNavigationBarHeight() + DensityUtil.dip2px(this, 10) : DensityUtil.dip2px(this, 10);
    }

    private void initView() {
        findViewById(R.id.iv_ic_back).setOnClickListener(v -> finish());
        llEmpty = findViewById(R.id.ll_empty);

        sv = findViewById(R.id.sv);
        sv.setType(SpringView.Type.FOLLOW);
        //同时开启上拉加载和下拉刷新
        sv.setGive(SpringView.Give.BOTH);
        sv.setHeader(new AliHeaderView(this, false));
        aliFooter = new AliFooter(this, false);
        defaultFoot = new DefaultFoot();
        sv.setFooter(aliFooter);
        sv.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Restores the loading footer, since reaching the end earlier may have swapped in
                // defaultFoot.
                sv.setFooter(aliFooter);
                bPresenter.getFirstList();
            }

            @Override
            public void onLoadmore() {
                // Continues from the cursor saved by setNextList.
                bPresenter.getNextList(offset);
            }
        });

        dynamic = findViewById(R.id.list);
        //这里用线性显示 类似于listview
        dynamic.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        dynamic.setAdapter(hospsListAdapter = new PersonMessageListAdapter(this));
        hospsListAdapter.setOnClickListener(this);

        userInfo = UserDataManeger.getInstance().getUserInfo();

        // Loads the first page as soon as the views are ready.
        bPresenter.getFirstList();
    }

    @Override
    public void onItemClick(View view, int position) {
        MessageInfo messageInfo = hospsListAdapter.getData().get(position);
        int type = messageInfo.getType();
        // Type 1 opens the detail screen with the item serialized into the intent and marks it
        // read locally. It then redraws the list 500 ms later so the read state shows. Type 3
        // opens the item's url, and type 2 opens the linked resource.
        if (type == 1) {
            Intent intent = new Intent(this, PersonMessageDetailsActivity.class);
            intent.putExtra("messageInfo", messageInfo);
            startActivity(intent);
            messageInfo.setRead_flag(1);
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    hospsListAdapter.notifyDataSetChanged();
                }
            }.sendEmptyMessageDelayed(1, 500);
        } else if (type == 3) {
            RegulationsActivity.startSelf(this, "", messageInfo.getUrl());
        } else if (type == 2) {
            ActivityOpenUtils.start(this, messageInfo.getResource_type(), messageInfo.getResource_id(), null, null);
        }
        // The server-side read mark is requested for every tapped item, whatever its type.
        bPresenter.setMessageRead(messageInfo.getJbid());
    }

    @Override
    public void onItemMore(View view, int position) {
        MessageInfo messageInfo = hospsListAdapter.getData().get(position);
        RegulationsActivity.startSelf(this, "", messageInfo.getUrl());
    }

    @Override
    public void setList(BaseResponse response) {
        // A first page replaces the shown items, because clearing first makes setNextList's
        // emptiness count and append start from zero.
        hospsListAdapter.getData().clear();
        setNextList(response);
    }

    @Override
    public void setNextList(BaseResponse response) {
        // Stops both the refresh and the load-more animation, whichever one triggered the request.
        sv.onFinishFreshAndLoad();
        PersonMessageResponse personMessageResponse = (PersonMessageResponse) response;
        ArrayList<MessageInfo> dataList = personMessageResponse.getList();
        offset = personMessageResponse.getOffset();
        // Emptiness is judged on the shown items plus the server items, before the end-of-list item is appended.
        setEmpty(hospsListAdapter.getData().size() + dataList.size());
        if (personMessageResponse.getEnd_flag() == 0) {
            sv.setFooter(aliFooter);
        } else {
            sv.setFooter(defaultFoot);
            // An end item is appended after the server items; e.g. 5 items with end_flag 1 give 6
            // rows.
            dataList.add(new MessageInfo(1));
        }
        hospsListAdapter.addData(dataList);
    }

    public void setEmpty(int length) {
        // A length of 0 hides the list and sets the empty view's type; any other length shows the
        // list again.
        if (length == 0) {
            llEmpty.setType(1);
            dynamic.setVisibility(View.GONE);
        } else {
            dynamic.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess() {
        // Posts an empty MessageInfo on the default EventBus so that subscribers learn of the
        // presenter's success.
        EventBus.getDefault().post(new MessageInfo());
    }
}
