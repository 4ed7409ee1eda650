/*
 * Lists the user's own comments in a RecyclerView inside a SpringView that supports
 * pull-to-refresh and load-more. The presenter fetches pages and calls back setList for the first
 * page, which clears the adapter, or setNextList for later pages, which append. The response's end
 * flag decides which footer is shown. Tapping a row stores that row's resource and asks the
 * presenter whether it was bought. The hasBuy callback then opens the resource through
 * ActivityOpenUtils. onResume places the floating media view above the navigation bar.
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
import com.sytarel.anliku.activity.help.contract.PersonCommentContract;
import com.sytarel.anliku.activity.help.presenter.PersonCommentPresenter;
import com.sytarel.anliku.adapter.PersonCommentAdapter;
import com.sytarel.anliku.bean.GoodsCommentInfo;
import com.sytarel.anliku.bean.GoodsInfo;
import com.sytarel.anliku.bean.ResourcesOpenHelp;
import com.sytarel.anliku.mdlibrary.User;
import com.sytarel.anliku.mdlibrary.UserDataManeger;
import com.sytarel.anliku.mdlibrary.myView.ErrorEmptyView;
import com.sytarel.anliku.mdlibrary.myView.springview.DefaultFoot;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.myview.AliHeaderView;
import com.sytarel.anliku.network.response.HasBuyResponse;
import com.sytarel.anliku.network.response.PersonCommentResponse;
import com.sytarel.anliku.utils.ActivityOpenUtils;

import java.util.ArrayList;

/**
 * 安利库,用户中心，我的评论
 */
public class PersonCommentActivity extends MediaControlBaseActivity implements PersonCommentContract.View, PersonCommentAdapter.OnClickListener {

    User userInfo;
    PersonCommentPresenter bPresenter;
    /**
     * aliFooter is the loading footer used while more pages remain; defaultFoot replaces it once
     * the last page has arrived.
     */
    ErrorEmptyView llEmpty;AliFooter aliFooter;DefaultFoot  defaultFoot;
    PersonCommentAdapter hospsListAdapter;SpringView sv;RecyclerView dynamic;

    /**
     * Holds the resource of the last tapped row until the hasBuy reply arrives; a second tap
     * before the reply overwrites it.
     */
    GoodsInfo goodsInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_comment);
        bPresenter = new PersonCommentPresenter(this);
        initView();
    }

    @Override
    protected void onResume() {
        // Recomputes the floating view's margin each time the screen resumes and attaches the
        // list's scroll listener.
        setFloatViewMarginBottom(getFloatViewMarginBottom());
        addRecyclerViewScrollListener((RecyclerView) findViewById(R.id.list));
        super.onResume();
    }

    @Override
    public float getFloatViewMarginBottom() {
        // dip2px converts 10dp to pixels, e.g. 30px at density 3; with a navigation bar of 126px
        // the margin becomes 156px, and without one it is 30px.
        return ImmersionBar.hasNavigationBar(this) ?
                getNavigationBarHeight()+ DensityUtil.dip2px(this,10) :
                DensityUtil.dip2px(this,10);
    }

    private void initView() {
        llEmpty = findViewById(R.id.ll_empty);
        sv = findViewById(R.id.sv);
        sv.setType(SpringView.Type.FOLLOW);
        // BOTH lets the user pull on the header and the footer alike, which triggers onRefresh and
        // onLoadmore.
        sv.setGive(SpringView.Give.BOTH);
        sv.setHeader(new AliHeaderView(this,false));
        findViewById(R.id.iv_ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        aliFooter= new AliFooter(this, false);
        defaultFoot = new DefaultFoot();
        sv.setFooter(aliFooter);
        sv.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Restores the loading footer, because an earlier last page may have swapped in
                // defaultFoot.
                sv.setFooter(aliFooter);
                bPresenter.getFirstList();
            }

            @Override
            public void onLoadmore() {
                bPresenter.getNextList();
            }
        });
        dynamic = findViewById(R.id.list);
        dynamic.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        hospsListAdapter = new PersonCommentAdapter(this);
        dynamic.setAdapter(hospsListAdapter);
        hospsListAdapter.setOnClickListener(this);


        userInfo =  UserDataManeger.getInstance().getUserInfo();
        // The first load is requested only after the adapter is attached, since the callbacks
        // write into it.
        bPresenter.getFirstList();
    }

    @Override
    public void onItemClick(View v, int position) {
        // Rows are cast to GoodsCommentInfo, and the nested resource is kept so that hasBuy can
        // use its type and id later.
        goodsInfo = ((GoodsCommentInfo) hospsListAdapter.getData().get(position)).getResource_info();
        bPresenter.getHasBuyInfo(goodsInfo.getResource_id());
    }

    @Override
    public void setList(BaseResponse baseResponse) {
        // Clearing first and then reusing the append path makes a refresh replace the list instead
        // of extending it.
        hospsListAdapter.getData().clear();
        setNextList(baseResponse);
    }

    @Override
    public void setNextList(BaseResponse baseResponse) {
        // Ends any running refresh or load-more animation before the data is applied.
        sv.onFinishFreshAndLoad();
        PersonCommentResponse response = (PersonCommentResponse) baseResponse;
        // An end flag of 0 means more pages remain; any other value marks the last page and shows
        // defaultFoot.
        if (response.getEnd_flag() == 0) {
            sv.setFooter(aliFooter);
        }else{
            sv.setFooter(defaultFoot);
        }
        ArrayList<GoodsCommentInfo> list = response.getList();
        // The empty check uses the adapter's total row count after adding. The list must be non-null.
        hospsListAdapter.addData(list);
        setEmpty(hospsListAdapter.getData().size());
    }


    /**
     * A size of 0 switches the empty view to type 1 and hides the list; any other size shows the
     * list.
     */
    public void setEmpty(int size){
        if (size == 0){
            llEmpty.setType(1);
            dynamic.setVisibility(View.GONE);
        }else{
            dynamic.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hasBuy(BaseResponse response) {
        HasBuyResponse hasBuyResponse = (HasBuyResponse) response;
        // Built from the stored goodsInfo's resource type and id, so it describes the row that
        // started the request.
        ResourcesOpenHelp help = new ResourcesOpenHelp(null,null,goodsInfo.getResource_type(),goodsInfo.getResource_id());
        ActivityOpenUtils.hasBuy(activity,hasBuyResponse,help);
    }
}
