/*
 * Shows the user's exchange history as a paged list inside a SpringView that supports
 * pull-to-refresh and load-more. A refresh asks ExchangeListPresenter for the first page, and
 * load-more asks it for the next. The presenter answers through setList, which clears the list
 * before appending, or setNextList, which appends. Each response's end flag decides which footer
 * to show. Tapping a row opens the order detail for that exchange.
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
import com.sytarel.anliku.activity.help.contract.ExchangeListContract;
import com.sytarel.anliku.activity.help.presenter.ExchangeListPresenter;
import com.sytarel.anliku.adapter.ExchangeListAdapter;
import com.sytarel.anliku.bean.ExchangeHelp;
import com.sytarel.anliku.mdlibrary.BaseActivity;
import com.sytarel.anliku.mdlibrary.User;
import com.sytarel.anliku.mdlibrary.UserDataManeger;
import com.sytarel.anliku.mdlibrary.myView.springview.DefaultFoot;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.myview.AliHeaderView;
import com.sytarel.anliku.network.response.ExchangeListResponse;

public class ExchangeListActivity extends BaseActivity implements ExchangeListContract.View, ExchangeListAdapter.OnClickListener {

    SpringView sv;
    /**
     * Two footers are swapped depending on whether the server reports more pages: aliFooter allows
     * load-more, and defaultFoot marks the end.
     */
    AliFooter aliFooter;
    DefaultFoot defaultFoot;
    ExchangeListAdapter hospsListAdapter;
    ExchangeListPresenter bPresenter;
    User userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_list);
        bPresenter = new ExchangeListPresenter(this);
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExchangeListActivity.this.finish();
            }
        });

        sv = findViewById(R.id.sv);
        sv.setType(SpringView.Type.FOLLOW);
        sv.setGive(SpringView.Give.BOTH);
        sv.setHeader(new AliHeaderView(this, false));
        aliFooter = new AliFooter(this, false);
        defaultFoot = new DefaultFoot();
        sv.setFooter(aliFooter);
        sv.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // The loading footer is restored on refresh, since a previous response may have
                // switched to the end-of-list footer.
                sv.setFooter(aliFooter);
                bPresenter.getFirstList();
            }

            @Override
            public void onLoadmore() {
                bPresenter.getNextList();
            }
        });
        RecyclerView dynamic = findViewById(R.id.list);
        dynamic.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        dynamic.setAdapter(hospsListAdapter = new ExchangeListAdapter(this));
        hospsListAdapter.setOnClickListener(this);

        userInfo = UserDataManeger.getInstance().getUserInfo();
        // The first page is requested only after the adapter exists, because the response is
        // written straight into it.
        bPresenter.getFirstList();
    }

    @Override
    public void onItemClick(View v, int position) {
        // The position indexes the adapter's own data list, so it must match what setList and
        // setNextList put there.
        ExchangeHelp exchangeHelp = (ExchangeHelp) hospsListAdapter.getData().get(position);
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra("jbid", exchangeHelp.getOrder_info().getJbid());
        startActivity(intent);
    }

    @Override
    public void setList(BaseResponse response) {
        // A first-page response replaces the old rows, then reuses the append path so both cases
        // handle the footer the same way.
        hospsListAdapter.getData().clear();
        setNextList(response);
    }

    @Override
    public void setNextList(BaseResponse response) {
        // Ends the refresh or load-more animation, whichever one triggered this request.
        sv.onFinishFreshAndLoad();
        ExchangeListResponse exchangeListResponse = (ExchangeListResponse) response;
        // An end flag of 0 keeps load-more available; any other value swaps in the end-of-list
        // footer.
        if (exchangeListResponse.getEnd_flag() == 0) {
            sv.setFooter(aliFooter);
        } else {
            sv.setFooter(defaultFoot);
        }
        hospsListAdapter.addData(exchangeListResponse.getList());
    }
}
