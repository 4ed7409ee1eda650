/*
 * Fetches the discover page data on each call and hands the response to the view's setMain. A
 * failure leaves the view unchanged. It makes the same request as
 * DiscoverPresenter.getDiscoverData, but without the message count.
 */
package com.sytarel.anliku.activity.help.presenter;

import com.sytarel.anliku.activity.help.contract.FindContract;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.network.response.DiscoverResponse;

public class FindPresenter {
    private FindContract.View uiView;

    public FindPresenter(FindContract.View uiView) {
        this.uiView = uiView;
    }

    public void getDiscoverData() {
        DiscoverRequestHelper.getInstance().getDiscoverData(new MDBaseResponseCallBack<DiscoverResponse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(DiscoverResponse response) {
                uiView.setMain(response);
            }
        });
    }
}
