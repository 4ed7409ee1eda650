/*
 * Lists the items the user has bought, fetched through HaveToByPresenter, and opens a tapped item
 * through ActivityOpenUtils by its resource type and id. isLogin decides what is shown. For a user
 * who is logged out, or on an explicit reset, the list is hidden and emptied and a login prompt is
 * shown. Otherwise the list is requested and made visible. The presenter's reply arrives in
 * setList, which replaces the whole list and sets the empty-view type from the result size.
 * Pull-to-refresh and load-more both send the same full request.
 */
package com.sytarel.anliku.activity.person;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.liaoinstan.springview.container.AliFooter;
import com.liaoinstan.springview.utils.DensityUtil;
import com.liaoinstan.springview.widget.SpringView;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.MediaControlBaseActivity;
import com.sytarel.anliku.activity.help.contract.HaveToBuyContract;
import com.sytarel.anliku.activity.help.presenter.HaveToByPresenter;
import com.sytarel.anliku.adapter.HaveToBuyListAdapter;
import com.sytarel.anliku.bean.GoodsInfo;
import com.sytarel.anliku.mdlibrary.myView.ErrorEmptyView;
import com.sytarel.anliku.mdlibrary.myView.springview.DefaultFoot;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.myview.AliHeaderView;
import com.sytarel.anliku.myview.MyTabWidget2;
import com.sytarel.anliku.network.response.MyPayListResponse;
import com.sytarel.anliku.utils.ActivityOpenUtils;
import com.sytarel.anliku.utils.LoginUtils;

import java.util.ArrayList;

public class HaveToBuyActivity extends MediaControlBaseActivity implements HaveToBuyContract.View, HaveToBuyListAdapter.OnClickListener {
    HaveToBuyListAdapter listAdapter;
    HaveToByPresenter bPresenter;

    RecyclerView dynamic;
    MyTabWidget2.OnTabSelectedListener mListener;
    ErrorEmptyView llEmpty;

    SpringView sv;
    DefaultFoot defaultFoot;
    AliFooter aliFooter;

    LinearLayout llLogin;
    TextView tvLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_data);
        // The presenter must exist before initViews and isLogin, since the refresh listeners and
        // isLogin call it.
        bPresenter = new HaveToByPresenter(this, this);
        initViews();
        initEvent();
        // Runs after initViews because it reads sv, llEmpty, llLogin and listAdapter, which
        // initViews assigns.
        isLogin(false);
    }

    @Override
    protected void onResume() {
        setFloatViewMarginBottom(getFloatViewMarginBottom());
        // The list's scroll listener is added through the base class on each resume, along with
        // the float margin, before super.onResume.
        addRecyclerViewScrollListener((RecyclerView) findViewById(R.id.list));
        super.onResume();
    }

    @Override
    public float getFloatViewMarginBottom() {
        return ImmersionBar.hasNavigationBar(this) ? getNavigationBarHeight() + DensityUtil.dip2px(this, 10f) : DensityUtil.dip2px(this, 10f);
    }

    /**
     * Passing true forces the logged-out state even when a login exists, hiding and clearing the
     * list. With false, the login state decides between the prompt and a fresh request.
     */
    public void isLogin(boolean isRefresh) {
        if (isRefresh || !LoginUtils.getLoginState()) {
            sv.setVisibility(View.GONE);
            llEmpty.setType(1);
            llEmpty.getTvEmpty().setText("这里空空如也~");
            llLogin.setVisibility(View.VISIBLE);
            // The adapter is cleared and notified, so no earlier rows stay on screen behind the
            // login prompt.
            listAdapter.getData().clear();
            listAdapter.notifyDataSetChanged();
        } else {
            // Empty-view type 0 is set before the request, and setList sets it again once the
            // result arrives.
            llEmpty.setType(0);
            llLogin.setVisibility(View.GONE);
            bPresenter.getMyPayList();
            sv.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        findViewById(R.id.iv_ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HaveToBuyActivity.this.finish();
            }
        });
        llEmpty = findViewById(R.id.ll_empty);

        llLogin = findViewById(R.id.ll_login);
        tvLogin = findViewById(R.id.tv_login);
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginUtils.startLogin(HaveToBuyActivity.this);
            }
        });
        sv = findViewById(R.id.sv);
        sv.setType(SpringView.Type.FOLLOW);
        sv.setGive(SpringView.Give.BOTH);
        sv.setHeader(new AliHeaderView(this, false));
        aliFooter = new AliFooter(this, false);
        defaultFoot = new DefaultFoot();
        // Starts with the end-of-list footer; a refresh switches to the loading footer until
        // setList puts this one back.
        sv.setFooter(defaultFoot);
        sv.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                sv.setFooter(aliFooter);
                bPresenter.getMyPayList();
            }

            @Override
            public void onLoadmore() {
                // Load-more sends the same request as refresh, and setList replaces rather than
                // appends, so the list is reloaded instead of extended.
                bPresenter.getMyPayList();
            }
        });
        dynamic = findViewById(R.id.list);
        dynamic.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        dynamic.setAdapter(listAdapter = new HaveToBuyListAdapter(this));
        listAdapter.setOnClickListener(this);
    }

    private void initEvent() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onItemClick(View v, int position) {
        // The position indexes the adapter's data, which setList fills with GoodsInfo items.
        GoodsInfo goodsInfo = (GoodsInfo) listAdapter.getData().get(position);
        ActivityOpenUtils.start(this,
                goodsInfo.getResource_type(),
                goodsInfo.getJbid(),
                null, null);
    }

    @Override
    public void setList(BaseResponse response) {
        // The end-of-list footer is always restored, since the request is never paged.
        sv.setFooter(defaultFoot);
        sv.onFinishFreshAndLoad();
        MyPayListResponse myPayListResponse = (MyPayListResponse) response;
        ArrayList<GoodsInfo> goodsInfoList=myPayListResponse.getList();
        listAdapter.getData().clear();
        // An empty result sets empty-view type 4, and a non-empty one sets type 0; the list itself
        // is still replaced either way.
        if (goodsInfoList.size() == 0) {
            llEmpty.setType(4);
        } else {
            llEmpty.setType(0);
        }
        listAdapter.addData(goodsInfoList);
    }
}
