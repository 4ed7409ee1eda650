/*
 * Fetches a column's details and sends like or unlike changes through the DiscoverRequestHelper
 * singleton, holding the view it reports to. Detail requests are asynchronous and report either
 * setInfo or onError to the view. Like changes run without any callback to the view, so any like
 * state shown is not refreshed from the server reply here.
 */
package com.sytarel.anliku.activity.help.presenter;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.contract.ColumnDetailsContract;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.network.response.ColumnDetailsResponse;

public class ColumnDetailsPresenter implements BasePresenter {

    private final ColumnDetailsContract.View uiView;

    public ColumnDetailsPresenter(ColumnDetailsContract.View v) {
        this.uiView = v;
    }

    //获取专栏详情
    public void getColumnDetail(String id) {
        DiscoverRequestHelper.getInstance().getColumnDetail(id, new MDBaseResponseCallBack<ColumnDetailsResponse>() {

            @Override
            public void onError(Exception e) {
                uiView.onError(e);
            }

            @Override
            public void onResponse(ColumnDetailsResponse response) {
                uiView.setInfo(response);
            }

        });
    }


    //点赞/取消点赞
    public void likeSet(String id, String typeId, int isTypeOn) {


        // isTypeOn is forwarded unchanged, and both callbacks are empty, so neither the reply nor
        // an error reaches the view.
        DiscoverRequestHelper.getInstance().likeSet(id, typeId, isTypeOn,
                new MDBaseResponseCallBack<BaseResponse>() {

                    @Override
                    public void onError(Exception e) {

                    }

                    @Override
                    public void onResponse(BaseResponse info) {

                    }
                }
        );
    }




}
