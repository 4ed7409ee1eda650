/*
 * Fetches company course info through the DiscoverRequestHelper singleton and passes the response
 * to the view's success callback.
 */
package com.sytarel.anliku.activity.help.presenter;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.contract.CompanyCourseHaveToBuyContract;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.network.response.CompanyCourseResponse;

public class CompanyCourseHaveToBuyPresenter implements BasePresenter {

    private final CompanyCourseHaveToBuyContract.View uiView;

    public CompanyCourseHaveToBuyPresenter(CompanyCourseHaveToBuyContract.View uiView) {
        this.uiView = uiView;
    }

    public void getCompanyInfo() {

        // The request is built without arguments from this presenter. Errors are dropped, so on
        // failure success is not called and the view gets no signal.
        DiscoverRequestHelper.getInstance().getCompanyInfo(new MDBaseResponseCallBack<CompanyCourseResponse>() {

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(CompanyCourseResponse response) {
                uiView.success(response);
            }

        });

    }

}
