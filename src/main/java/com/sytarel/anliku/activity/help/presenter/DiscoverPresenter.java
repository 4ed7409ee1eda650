/*
 * Fetches the discover page content and the message count as two independent requests. Each one
 * forwards its parsed response to a separate view method, setMain or setMessageNum. Neither
 * depends on the other, so they can be started in any order. Errors leave the view untouched.
 */
package com.sytarel.anliku.activity.help.presenter;

import com.sytarel.anliku.activity.help.contract.DiscoverContract;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.network.response.DiscoverResponse;
import com.sytarel.anliku.network.response.MessageNumResponse;

public class DiscoverPresenter {
    private final DiscoverContract.View uiView;

    public DiscoverPresenter(DiscoverContract.View uiView) {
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

    public void getMessageNum() {
        DiscoverRequestHelper.getInstance().getMessageNum(new MDBaseResponseCallBack<MessageNumResponse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(MessageNumResponse response) {
                uiView.setMessageNum(response);
            }
        });

    }
}
