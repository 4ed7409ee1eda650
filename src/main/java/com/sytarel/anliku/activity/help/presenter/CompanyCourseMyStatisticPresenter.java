/*
 * Requests company course statistics for the view through the DiscoverRequestHelper singleton and
 * passes the response to its success callback.
 */
package com.sytarel.anliku.activity.help.presenter;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.contract.CompanyCourseMyStatisticContract;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.network.response.CompanyCourseMyStatisticResponse;

public class CompanyCourseMyStatisticPresenter implements BasePresenter {

    private final CompanyCourseMyStatisticContract.View uiView;

    public CompanyCourseMyStatisticPresenter(CompanyCourseMyStatisticContract.View uiView) {
        this.uiView = uiView;
    }

    public void getCompanyCourseMyStatistic() {

        // No arguments are sent from here. The reply arrives asynchronously, and because onError
        // is empty, a failed request leaves the view without any call.
        DiscoverRequestHelper.getInstance().getCompanyCourseMyStatistic(new MDBaseResponseCallBack<CompanyCourseMyStatisticResponse>() {

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(CompanyCourseMyStatisticResponse response) {
                uiView.success(response);
            }

        });

    }

}
