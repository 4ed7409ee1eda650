/*
 * Loads the exchange list in pages with no arguments. getFirstList requests the first page for
 * setList, and getNextList requests the next one for setNextList. Neither call carries a page
 * number or cursor, and the presenter stores none. Errors produce no call on the view.
 */
package com.sytarel.anliku.activity.help.presenter;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.contract.ExchangeListContract;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.network.response.ExchangeListResponse;

public class ExchangeListPresenter implements BasePresenter {
    private final ExchangeListContract.View uiView;

    public ExchangeListPresenter(ExchangeListContract.View uiView) {
        this.uiView = uiView;
    }

    public void getFirstList() {
        DiscoverRequestHelper.getInstance().getExchangeListFirst(new MDBaseResponseCallBack<ExchangeListResponse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(ExchangeListResponse response) {
                uiView.setList(response);
            }
        });
    }

    /**
     * Which page this returns is decided by getExchangeListNext alone, since nothing about the
     * current position is passed from here.
     */
    public void getNextList() {
        DiscoverRequestHelper.getInstance().getExchangeListNext(new MDBaseResponseCallBack<ExchangeListResponse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(ExchangeListResponse response) {
                uiView.setNextList(response);
            }
        });
    }
}
