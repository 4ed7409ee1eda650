/*
 * Shows the user's recharge records as a paged list with pull-to-refresh and load-more. Refresh
 * calls getFirstList, whose reply goes to setList; load-more calls getNextList, whose reply goes
 * to setNextList. The end flag in each reply picks the footer: aliFooter keeps load-more
 * available, and defaultFoot marks the end. Tapping a row opens MyWalletListDetailsActivity for
 * that order id.
 */
package com.sytarel.anliku.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.liaoinstan.springview.container.AliFooter;
import com.liaoinstan.springview.widget.SpringView;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.help.contract.MyWalletListContract;
import com.sytarel.anliku.activity.help.presenter.MyWalletListPresenter;
import com.sytarel.anliku.adapter.MyWalletListAdapter;
import com.sytarel.anliku.bean.WalletRechargeInfo;
import com.sytarel.anliku.mdlibrary.BaseActivity;
import com.sytarel.anliku.mdlibrary.myView.ErrorEmptyView;
import com.sytarel.anliku.mdlibrary.myView.springview.DefaultFoot;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.myview.AliHeaderView;
import com.sytarel.anliku.network.response.WalletListResponse;
import com.sytarel.anliku.utils.LinearDecorStyle;

import java.util.ArrayList;

public class MyWalletListActivity extends BaseActivity implements MyWalletListContract.View, MyWalletListAdapter.OnClickListener {
    MyWalletListPresenter presenter;
    SpringView sv;
    RecyclerView dynamic;
    MyWalletListAdapter hospsListAdapter;
    ErrorEmptyView llEmpty;
    AliFooter aliFooter;
    DefaultFoot defaultFoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mywallet_list);
        presenter = new MyWalletListPresenter(this);
        initView();
    }

    private void initView() {
        llEmpty = findViewById(R.id.ll_empty);
        sv = findViewById(R.id.sv);
        sv.setType(SpringView.Type.FOLLOW);
        sv.setGive(SpringView.Give.BOTH);
        sv.setHeader(new AliHeaderView(this, false));
        findViewById(R.id.iv_ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //设置spingView
        aliFooter = new AliFooter(this, false);
        defaultFoot = new DefaultFoot();
        sv.setFooter(aliFooter);
        sv.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // setNextList switches to defaultFoot after the last page, so a refresh restores
                // aliFooter first.
                sv.setFooter(aliFooter);
                presenter.getFirstList();
            }

            @Override
            public void onLoadmore() {
                // This appends the next page; on the last page defaultFoot is already in place.
                presenter.getNextList();
            }
        });

        dynamic = findViewById(R.id.list);
        dynamic.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        dynamic.addItemDecoration(new LinearDecorStyle(this, 1, 1));
        hospsListAdapter = new MyWalletListAdapter(this);
        dynamic.setAdapter(hospsListAdapter);
        hospsListAdapter.setOnClickListener(this);
        // This loads the first page as soon as the views are ready.
        presenter.getFirstList();
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes the adapter's own data list, which holds WalletRechargeInfo items.
        WalletRechargeInfo res = (WalletRechargeInfo) hospsListAdapter.getData().get(position);
        Intent intent = new Intent(this, MyWalletListDetailsActivity.class);
        intent.putExtra("orderId", res.getOrder_id());
        startActivity(intent);
    }

    @Override
    public void setList(BaseResponse data) {
        // Clearing first makes a refresh replace the list rather than append to it.
        hospsListAdapter.getData().clear();
        setNextList(data);
    }

    @Override
    public void setNextList(BaseResponse data) {
        // This stops both the refresh and load-more animations, whichever one started the request.
        sv.onFinishFreshAndLoad();
        WalletListResponse res = (WalletListResponse) data;
        // Example: page one has 10 items and end_flag 0, so aliFooter stays; page two has 3 items
        // and end_flag 1, so the list holds 13 items and defaultFoot is shown.
        if (res.getEnd_flag() == 0) {
            sv.setFooter(aliFooter);
        } else {
            sv.setFooter(defaultFoot);
        }
        ArrayList<WalletRechargeInfo> video_info_list = res.getList();
        hospsListAdapter.addData(video_info_list);
        setEmpty(hospsListAdapter.getData().size());
    }

    /**
     * A count of zero shows the empty view in style 1 and hides the list. Any other count only
     * makes the list visible.
     */
    public void setEmpty(int number) {
        if (number == 0) {
            llEmpty.setType(1);
            dynamic.setVisibility(View.GONE);
        } else {
            dynamic.setVisibility(View.VISIBLE);
        }
    }
}
