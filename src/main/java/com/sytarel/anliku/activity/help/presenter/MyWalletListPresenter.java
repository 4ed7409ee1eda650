/*
 * Loads the wallet list page by page for a MyWalletListContract.View. getFirstList and getNextList
 * each send one DiscoverRequestHelper request and pass the parsed WalletListResponse to the view.
 * Neither passes a page number or cursor, so this presenter keeps no paging state of its own. On
 * failure the view is not called and keeps what it shows.
 */
package com.sytarel.anliku.activity.help.presenter;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.contract.MyWalletListContract;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.network.response.WalletListResponse;

public class MyWalletListPresenter implements BasePresenter {

    private final MyWalletListContract.View uiView;

    public MyWalletListPresenter(MyWalletListContract.View view) {
        this.uiView = view;
    }

    public void getFirstList()
    {
        // The first page goes to setList, apart from setNextList, so the view can tell a fresh
        // load from a follow-on page.
        DiscoverRequestHelper.getInstance().getWalletFirstMore(new MDBaseResponseCallBack<WalletListResponse>() {
            @Override
            public void onResponse(WalletListResponse response) {
                uiView.setList(response);
            }

            @Override
            public void onError(Exception exception) {
                 //获取钱包列表失败
            }
        });
    }

    public void getNextList()
    {
        // Works the same as getFirstList, but the result goes to setNextList instead.
        DiscoverRequestHelper.getInstance().getWalletNextMore(new MDBaseResponseCallBack<WalletListResponse>() {
            @Override
            public void onResponse(WalletListResponse response) {
                uiView.setNextList(response);
            }

            @Override
            public void onError(Exception exception) {
                 //获取钱包列表失败
            }
        });
    }

}
