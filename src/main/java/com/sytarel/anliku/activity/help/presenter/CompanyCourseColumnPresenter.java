/*
 * Fetches the company course column for a type id through the DiscoverRequestHelper singleton and
 * hands the response to the view's success callback. The request is asynchronous, and failures are
 * swallowed, so the view is called only when a response arrives.
 */
package com.sytarel.anliku.activity.help.presenter;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.contract.CompanyCourseColumnContract;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.network.response.CompanyCourseColumnResponse;
import com.sytarel.anliku.network.response.DiscoverResponse;

public class CompanyCourseColumnPresenter implements BasePresenter {

    private final CompanyCourseColumnContract.View uiView;
    private MDBaseResponseCallBack<DiscoverResponse> mCallback;

    public CompanyCourseColumnPresenter(CompanyCourseColumnContract.View uiView) {
        this.uiView = uiView;
    }

    public void getCompanyCourseColumn(String typeId) {
        // typeId is forwarded as given, with no check here for null or empty values.
        DiscoverRequestHelper.getInstance().getCompanyCourseColumn(typeId, new MDBaseResponseCallBack<CompanyCourseColumnResponse>() {

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(CompanyCourseColumnResponse response) {
                uiView.success(response);
            }
        });
    }

}
