/*
 * Shows a paged list of items for the id given as the "value" argument, with pull to refresh and
 * load more provided by a SpringView. A refresh and the initial load both request the first page,
 * and a load more requests the next page. setList clears the adapter and then reuses setNextList,
 * so every page, including the first, is appended the same way. The end flag of each page selects
 * which footer appears, and tapping a row opens that item's details.
 */
package com.sytarel.anliku.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.liaoinstan.springview.container.AliFooter;
import com.liaoinstan.springview.container.AliHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.help.contract.DiscoverMoreContract;
import com.sytarel.anliku.activity.help.presenter.DiscoverMorePresenter;
import com.sytarel.anliku.adapter.DiscoverMoreListAdapter;
import com.sytarel.anliku.bean.GoodsInfo;
import com.sytarel.anliku.mdlibrary.User;
import com.sytarel.anliku.mdlibrary.UserDataManeger;
import com.sytarel.anliku.mdlibrary.myView.springview.DefaultFoot;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.mdlibrary.utils.LogManager;
import com.sytarel.anliku.network.response.DiscoverMoreResponse;
import com.sytarel.anliku.utils.ActivityOpenUtils;

public class FindCaseLibraryFragment extends Fragment implements DiscoverMoreContract.View, DiscoverMoreListAdapter.OnClickListener{
    /**
     * aliFooter is shown while more pages may follow, and defaultFoot once the server reports the
     * end.
     */
    AliFooter aliFooter;
    DefaultFoot defaultFoot;
    DiscoverMorePresenter bPresenter;
    DiscoverMoreListAdapter hospsListAdapter;
    SpringView sv;
    User userInfo;
    boolean isFist;
    private String jbid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find_case_library, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments Bundle must exist, or this throws a NullPointerException.
        jbid = getArguments().getString("value");
        bPresenter = new DiscoverMorePresenter(this);
        LogManager.e("测试调用多长");
        initView();
    }

    private void initView() {
        sv = (SpringView)getView().findViewById(R.id.sv);
        sv.setType(SpringView.Type.FOLLOW);
        sv.setGive(SpringView.Give.BOTH);
        sv.setHeader(new AliHeader(getContext(), true));
        aliFooter = new AliFooter(getContext(), false);
        defaultFoot = new DefaultFoot();

        sv.setFooter(aliFooter);
        sv.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Putting the loading footer back lets a list that had reached its end load more
                // pages again after a refresh.
                sv.setFooter(aliFooter);
                bPresenter.getFirstList(jbid);
            }

            @Override
            public void onLoadmore() {
                bPresenter.getNextList(jbid);
            }
        });

        RecyclerView rvList = (RecyclerView)getView().findViewById(R.id.list);
        rvList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvList.setAdapter(hospsListAdapter = new DiscoverMoreListAdapter(getActivity()));
        hospsListAdapter.setOnClickListener(this);
        userInfo = UserDataManeger.getInstance().getUserInfo();
        bPresenter.getFirstList(jbid);
    }

    @Override
    public void setList(BaseResponse baseResponse) {
        // Clearing first means the first page replaces any old rows instead of being added after
        // them.
        hospsListAdapter.getData().clear();
        setNextList(baseResponse);
    }

    @Override
    public void setNextList(BaseResponse baseResponse) {
        // Ends both the refresh and load-more animations, whichever of them started this request.
        sv.onFinishFreshAndLoad();
        DiscoverMoreResponse discoverResponse = (DiscoverMoreResponse)baseResponse;
        // An end flag of 0 means more pages exist; any other value switches to the end footer.
        if (discoverResponse.getEnd_flag() == 0)
            sv.setFooter(aliFooter);
        else
            sv.setFooter(defaultFoot);
        hospsListAdapter.addData(discoverResponse.getGoods_list());
    }

    /**
     * Opens the details page of the clicked item.
     */
    @Override
    public void onItemClick(View model, int tag) {
        // tag is the row's index into the adapter data, and the element at that index must be a
        // GoodsInfo.
        GoodsInfo gInfo = (GoodsInfo) hospsListAdapter.getData().get(tag);
        ActivityOpenUtils.start(getActivity(), gInfo.getResource_type(), gInfo.getJbid(), null, null);
    }
}
