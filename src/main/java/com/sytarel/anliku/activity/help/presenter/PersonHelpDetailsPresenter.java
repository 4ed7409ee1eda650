/*
 * Fetches one help article by id through DiscoverRequestHelper and passes the HelpDetailsResponse
 * to PersonHelpDetailsContract.View.setInfo. It shows no dialog, and a failure leaves the view
 * unchanged.
 */
package com.sytarel.anliku.activity.help.presenter;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.contract.PersonHelpDetailsContract;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.network.response.HelpDetailsResponse;

public class PersonHelpDetailsPresenter implements BasePresenter {

    private final PersonHelpDetailsContract.View uiView;

    public PersonHelpDetailsPresenter(PersonHelpDetailsContract.View uiView) {
        this.uiView = uiView;
    }

    public void getHelpDetail(String id)
    {
        // id is forwarded without checks, and only a successful response reaches setInfo.
        DiscoverRequestHelper.getInstance().getHelpDetail(id, new MDBaseResponseCallBack<HelpDetailsResponse>() {
            @Override
            public void onResponse(HelpDetailsResponse response) {
                uiView.setInfo(response);
            }

            @Override
            public void onError(Exception exception) {
                 //获取帮助详情失败
            }
        });
    }

}
