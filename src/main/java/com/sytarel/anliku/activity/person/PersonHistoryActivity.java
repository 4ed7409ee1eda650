/*
 * Lists the user's viewing history page by page inside a SpringView. Pulling down calls
 * getFirstList, pulling up calls getNextList, and onCreate and every onRestart also reload the
 * first page. setList clears the adapter and then appends like setNextList, so a first page
 * replaces the list and later pages extend it. Tapping an item stores it in goodsInfo and asks the
 * presenter about purchase. hasBuy reads goodsInfo back to open the resource at the saved
 * progress.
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
import com.sytarel.anliku.activity.help.contract.PersonHistoryContract;
import com.sytarel.anliku.activity.help.presenter.PersonHistoryPresenter;
import com.sytarel.anliku.adapter.PersonHistoryListAdapter;
import com.sytarel.anliku.bean.ResourcesOpenHelp;
import com.sytarel.anliku.bean.VideoHistory;
import com.sytarel.anliku.mdlibrary.User;
import com.sytarel.anliku.mdlibrary.UserDataManeger;
import com.sytarel.anliku.mdlibrary.myView.ErrorEmptyView;
import com.sytarel.anliku.mdlibrary.myView.springview.DefaultFoot;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.myview.AliHeaderView;
import com.sytarel.anliku.network.response.HasBuyResponse;
import com.sytarel.anliku.network.response.PersonHistoryResponse;
import com.sytarel.anliku.utils.ActivityOpenUtils;

import java.util.ArrayList;

public class PersonHistoryActivity extends MediaControlBaseActivity implements PersonHistoryContract.View, PersonHistoryListAdapter.OnClickListener {
    PersonHistoryPresenter bPresenter;
    RecyclerView dynamic;
    PersonHistoryListAdapter hospsListAdapter;
    User userInfo;
    AliFooter aliFooter;
    DefaultFoot defaultFoot;
    SpringView sv;
    ErrorEmptyView llEmpty;
    /**
     * Last tapped item, kept so hasBuy can build the open request. A second tap before the
     * response arrives replaces it.
     */
    VideoHistory goodsInfo;

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the first page each time the screen returns from the background, so progress
        // made elsewhere appears.
        if (bPresenter != null){
            bPresenter.getFirstList();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_history);
        bPresenter = new PersonHistoryPresenter(this);

        initView();
    }

    @Override
    protected void onResume() {
        setFloatViewMarginBottom(getFloatViewMarginBottom());
        addRecyclerViewScrollListener((RecyclerView) findViewById(R.id.list));
        super.onResume();
    }

    @Override
    public float getFloatViewMarginBottom() {
        return (ImmersionBar.hasNavigationBar(this) ? getNavigationBarHeight() + DensityUtil.dip2px(this, 10) : DensityUtil.dip2px(this, 10));
    }

    private void initView() {
        findViewById(R.id.iv_ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llEmpty = (ErrorEmptyView) findViewById(R.id.ll_empty);
        sv = (SpringView) findViewById(R.id.sv);
        sv.setType(SpringView.Type.FOLLOW);
        sv.setGive(SpringView.Give.BOTH);
        sv.setHeader(new AliHeaderView(this, false));
        // Two footers are swapped in and out: aliFooter while more pages may follow, defaultFoot
        // once the server marks the end.
        aliFooter = new AliFooter(this, false);
        defaultFoot = new DefaultFoot();
        sv.setFooter(aliFooter);
        sv.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Refreshing restores the loading footer, because an earlier last page may have
                // swapped in defaultFoot.
                sv.setFooter(aliFooter);
                bPresenter.getFirstList();
            }

            @Override
            public void onLoadmore() {
                bPresenter.getNextList();
            }
        });

        dynamic = (RecyclerView) findViewById(R.id.list);
        dynamic.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        hospsListAdapter = new PersonHistoryListAdapter(PersonHistoryActivity.this);
        dynamic.setAdapter(hospsListAdapter);
        hospsListAdapter.setOnClickListener(this);

        userInfo = UserDataManeger.getInstance().getUserInfo();
        bPresenter.getFirstList();
    }

    @Override
    public void onItemClick(View v, int position) {
        goodsInfo = (VideoHistory) hospsListAdapter.getData().get(position);
        bPresenter.getHasBuyInfo(goodsInfo.getResource_id());
    }

    @Override
    public void setList(BaseResponse baseResponse) {
        // Clearing first lets the first page reuse the append path in setNextList.
        hospsListAdapter.getData().clear();
        setNextList(baseResponse);
    }

    @Override
    public void setNextList(BaseResponse baseResponse) {
        // Stops the refresh or load-more animation on every response, before the footer and data
        // are updated.
        sv.onFinishFreshAndLoad();
        PersonHistoryResponse response = (PersonHistoryResponse) baseResponse;
        // end_flag 0 keeps load-more available; any other value switches to defaultFoot.
        if (response.getEnd_flag() == 0) {
            sv.setFooter(aliFooter);
        } else {
            sv.setFooter(defaultFoot);
        }
        ArrayList<VideoHistory> goodsHistoryList = response.getList();
        hospsListAdapter.addData(goodsHistoryList);
        // Passes the total item count after appending, so an empty later page on a non-empty list
        // still shows the list.
        setEmpty(hospsListAdapter.getData().size());
    }

    public void setEmpty(int size) {
        // An empty list hides the RecyclerView and sets the empty view to type 1; a non-empty list
        // only makes the RecyclerView visible again.
        if (size == 0) {
            llEmpty.setType(1);
            dynamic.setVisibility(View.GONE);
        } else {
            dynamic.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hasBuy(BaseResponse baseResponse) {
        HasBuyResponse response = (HasBuyResponse) baseResponse;
        // Builds the open request from the stored item's package, type and resource id, with null
        // as the second argument.
        ResourcesOpenHelp rs = new ResourcesOpenHelp(goodsInfo.getPackage_id(), null, goodsInfo.getResource_type(), goodsInfo.getResource_id());
        // The start point is the watched share as a whole percentage. With floating-point getters,
        // 90 of 120 gives 0.75 × 100 = 75.
        rs.setStartNode((int) (goodsInfo.getPlay_duration() / goodsInfo.getTotal_time() * 100.0));
        rs.setTotalTime(goodsInfo.getTotal_time());
        // ActivityOpenUtils.hasBuy decides from the purchase response how to open the resource for
        // this request.
        ActivityOpenUtils.hasBuy(activity, response, rs);
    }

}
