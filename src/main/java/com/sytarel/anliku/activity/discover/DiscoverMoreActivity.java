/*
 * Lists the goods of the group passed as the "groupInfo" parcelable, showing the group's name in
 * the title. Refresh and load-more both call DiscoverMorePresenter with the group's jbid only. The
 * presenter answers through setList or setNextList. setList clears the adapter and then delegates
 * to setNextList, so the first page and later pages share the same footer choice and append step.
 * Tapping an item casts the row to GoodsInfo and opens it through ActivityOpenUtils, using its
 * resource type and jbid.
 */
package com.sytarel.anliku.activity.discover;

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
import com.sytarel.anliku.activity.help.contract.DiscoverMoreContract;
import com.sytarel.anliku.activity.help.presenter.DiscoverMorePresenter;
import com.sytarel.anliku.adapter.DiscoverMoreListAdapter;
import com.sytarel.anliku.bean.GoodsInfo;
import com.sytarel.anliku.bean.GroupInfo;
import com.sytarel.anliku.mdlibrary.User;
import com.sytarel.anliku.mdlibrary.UserDataManeger;
import com.sytarel.anliku.mdlibrary.myView.springview.DefaultFoot;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.myview.AliHeaderView;
import com.sytarel.anliku.myview.MyTitle2;
import com.sytarel.anliku.network.response.DiscoverMoreResponse;
import com.sytarel.anliku.utils.ActivityOpenUtils;

public class DiscoverMoreActivity extends MediaControlBaseActivity implements DiscoverMoreContract.View, DiscoverMoreListAdapter.OnClickListener {
    /*********************************
     * 控件
     ********************************/
    SpringView sv;
    AliFooter aliFooter;
    DefaultFoot defaultFoot;
    DiscoverMoreListAdapter hospsListAdapter;
    /*********************************
     * 变量
     ********************************/
    User userInfo;
    GroupInfo groupInfo;
    /*********************************
     * 实现类
     ********************************/
    DiscoverMorePresenter bPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover_more);
        bPresenter = new DiscoverMorePresenter(this);
        // The extra must be present, because initView reads the group's name and jbid right away.
        groupInfo = getIntent().getParcelableExtra("groupInfo");
        initView();
    }

    @Override
    protected void onResume() {
        setFloatViewMarginBottom(getFloatViewMarginBottom());
        addRecyclerViewScrollListener(findViewById(R.id.list));
        super.onResume();
        // The float view is explicitly shown after the base class has resumed.
        isShowFloatView(true);
    }

    @Override
    public float getFloatViewMarginBottom() {
        // With a navigation bar the margin is the bar height plus 10 dp, for example 126 + 30 =
        // 156 px at density 3. Without a bar it is 15 dp, which is 45 px at the same density.
        return ImmersionBar.hasNavigationBar(this) ? getNavigationBarHeight() + DensityUtil.dip2px(this, 10) : DensityUtil.dip2px(this, 15f);
    }

    private void initView() {
        MyTitle2 myTitle = findViewById(R.id.my_title);
        myTitle.setRightValue(groupInfo.getName());

        findViewById(R.id.iv_ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sv = findViewById(R.id.sv);
        sv.setHeader(new AliHeaderView(this, false));

        aliFooter = new AliFooter(this, false);
        defaultFoot = new DefaultFoot();
        // AliFooter is set before any response arrives, so load-more is available until a page
        // reports end_flag other than 0.
        sv.setFooter(aliFooter);
        sv.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Refresh puts AliFooter back, since an earlier last page may have swapped in
                // DefaultFoot.
                sv.setFooter(aliFooter);
                bPresenter.getFirstList(groupInfo.getJbid());
            }

            @Override
            public void onLoadmore() {
                bPresenter.getNextList(groupInfo.getJbid());
            }
        });
        RecyclerView rvDynamic = findViewById(R.id.list);
        rvDynamic.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        hospsListAdapter = new DiscoverMoreListAdapter(this);
        rvDynamic.setAdapter(hospsListAdapter);
        hospsListAdapter.setOnClickListener(this);

        userInfo = UserDataManeger.getInstance().getUserInfo();
        bPresenter.getFirstList(groupInfo.getJbid());
    }

    @Override
    public void onItemClick(View v, int p) {
        // Position p indexes the adapter's data directly, and every row is expected to be a
        // GoodsInfo.
        GoodsInfo goodsInfo = (GoodsInfo) hospsListAdapter.getData().get(p);
        ActivityOpenUtils.start(this, goodsInfo.getResource_type(), goodsInfo.getJbid(), null, null);
    }

    @Override
    public void setList(BaseResponse response) {
        // Clearing first turns the shared append path of setNextList into a full replacement for
        // the first page.
        hospsListAdapter.getData().clear();
        setNextList(response);
    }

    @Override
    public void setNextList(BaseResponse response) {
        sv.onFinishFreshAndLoad();
        DiscoverMoreResponse dynamicResponse = (DiscoverMoreResponse) response;
        // An end_flag of 0 keeps load-more enabled with AliFooter; anything else shows
        // DefaultFoot.
        if (dynamicResponse.getEnd_flag() == 0) {
            sv.setFooter(aliFooter);
        } else {
            sv.setFooter(defaultFoot);
        }
        hospsListAdapter.addData(dynamicResponse.getGoods_list());
    }
}
