/*
 * Fetches personal company course learning data through the DiscoverRequestHelper singleton and
 * hands the response to the view's success callback once it arrives.
 */
package com.sytarel.anliku.activity.help.presenter;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.contract.CompanyCourseLearnDataContract;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.network.response.CompanyCourseLearnDataResponse;

public class CompanyCourseLearnDataPresenter implements BasePresenter {

    private final CompanyCourseLearnDataContract.View uiView;

    public CompanyCourseLearnDataPresenter(CompanyCourseLearnDataContract.View uiView) {
        this.uiView = uiView;
    }

    public void getCompanyCourseLearnData() {

        // The call is asynchronous and returns at once. The view receives success later, and only
        // if a response arrives, since onError does nothing and no error callback is invoked.
        DiscoverRequestHelper.getInstance().getCompanyCoursePersonLearnData(new MDBaseResponseCallBack<CompanyCourseLearnDataResponse>() {

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(CompanyCourseLearnDataResponse response) {
                uiView.success(response);
            }

        });

    }

}
