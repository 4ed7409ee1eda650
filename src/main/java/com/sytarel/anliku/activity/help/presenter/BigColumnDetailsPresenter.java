/*
 * Fetches big-column details and member column lists through the shared DiscoverRequestHelper
 * singleton and forwards each result to the view it holds. Each method starts one asynchronous
 * request and returns at once, and the view receives the outcome later through its callbacks.
 * Detail failures reach the view's onError, while column list failures are dropped.
 */
package com.sytarel.anliku.activity.help.presenter;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.contract.BigColumnDetailsContract;
import com.sytarel.anliku.bean.ColumnTitleInfo;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.network.response.BigColumnDetailsResponse;
import com.sytarel.anliku.network.response.ColumnListResponse;

public class BigColumnDetailsPresenter implements BasePresenter {

    private final BigColumnDetailsContract.View uiView;

    public BigColumnDetailsPresenter(BigColumnDetailsContract.View uiView) {
        this.uiView = uiView;
    }

    //权益大专栏详情
    public void getBigColumnDetail(String id) {

        DiscoverRequestHelper.getInstance().getBigColumnDetail(id, new MDBaseResponseCallBack<BigColumnDetailsResponse>() {


            @Override
            public void onError(Exception e) {
                uiView.onError(e);
            }

            @Override
            public void onResponse(BigColumnDetailsResponse response) {
                uiView.setInfo(response);
            }
        });

    }

    /**
     * The caller's title info is not sent with the request. The callback captures it and hands it
     * back alongside the response, so the view can pair the list with its title.
     */
    public void getMemberColumnList(String id, ColumnTitleInfo bigColumnTitleInfo) {

        DiscoverRequestHelper.getInstance().getMemberColumnList(id, new MDBaseResponseCallBack<ColumnListResponse>() {


            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onResponse(ColumnListResponse response) {
                uiView.setColumnInfo(response, bigColumnTitleInfo);
            }
        });

    }
}
