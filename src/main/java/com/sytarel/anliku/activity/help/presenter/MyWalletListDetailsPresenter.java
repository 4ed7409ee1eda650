/*
 * Fetches wallet details for one product id and passes the response to the view's setInfo.
 * Failures are dropped, so a screen waiting on setInfo gets no call when the request fails.
 */
package com.sytarel.anliku.activity.help.presenter;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.contract.MyWalletListDetailsContract;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.network.response.WalletDetailsResponse;

public class MyWalletListDetailsPresenter implements BasePresenter {
    private final MyWalletListDetailsContract.View uiView;

    public MyWalletListDetailsPresenter(MyWalletListDetailsContract.View uiView) {
        this.uiView = uiView;
    }

    /**
     * productId is passed through as given; the presenter does not check it for null or empty.
     */
    public void getWalletDetail(String productId) {
        DiscoverRequestHelper.getInstance().getWalletDetail(productId, new MDBaseResponseCallBack<WalletDetailsResponse>() {

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(WalletDetailsResponse response) {
                uiView.setInfo(response);
            }
        });

    }
}
