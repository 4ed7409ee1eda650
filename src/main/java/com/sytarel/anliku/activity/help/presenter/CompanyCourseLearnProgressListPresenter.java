/*
 * Fetches a learning progress list for a type id through the DiscoverRequestHelper singleton and
 * forwards the response to the view's success callback. getCompanyCourseColumn here requests the
 * learning progress list, not a column.
 */
package com.sytarel.anliku.activity.help.presenter;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.contract.CompanyCourseLearnProgressListContract;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.network.response.CompanyCourseLearnProgressListResponse;
import com.sytarel.anliku.network.response.DiscoverResponse;

public class CompanyCourseLearnProgressListPresenter implements BasePresenter {

    private final CompanyCourseLearnProgressListContract.View uiView;
    private MDBaseResponseCallBack<DiscoverResponse> mCallback;

    public CompanyCourseLearnProgressListPresenter(CompanyCourseLearnProgressListContract.View uiView) {
        this.uiView = uiView;
    }

    public void getCompanyCourseColumn(String typeId) {
        // This call passes only typeId, unlike the paged variant that takes status, page and
        // pageSize. Failures are dropped and the view is not called.
        DiscoverRequestHelper.getInstance().getCompanyCourseLearnProgressList(typeId, new MDBaseResponseCallBack<CompanyCourseLearnProgressListResponse>() {

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(CompanyCourseLearnProgressListResponse response) {
                uiView.success(response);
            }
        });
    }

}
