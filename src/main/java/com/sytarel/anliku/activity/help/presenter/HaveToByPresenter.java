/*
 * Fetches the list of goods the user has already bought and passes the response to the view's
 * setList. A failed request leaves the view without any callback.
 */
package com.sytarel.anliku.activity.help.presenter;

import android.app.Activity;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.contract.HaveToBuyContract;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.network.response.MyPayListResponse;

public class HaveToByPresenter implements BasePresenter {
    private final HaveToBuyContract.View uiView;

    private Activity activity;

    public HaveToByPresenter(HaveToBuyContract.View uiView) {
        this.uiView = uiView;
    }

    public HaveToByPresenter(HaveToBuyContract.View uiView, Activity activity) {
        this.uiView = uiView;
        this.activity = activity;
    }

    /**
     * 已购商品
     */
    public void getMyPayList() {
        // Each call issues a fresh request and nothing is cached here, so refreshing the screen
        // means calling this again.
        DiscoverRequestHelper.getInstance().getMyPayList(new MDBaseResponseCallBack<MyPayListResponse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(MyPayListResponse response) {
                uiView.setList(response);
            }
        });
    }
}
