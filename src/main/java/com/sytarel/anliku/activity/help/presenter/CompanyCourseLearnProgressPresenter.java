/*
 * Fetches one page of company course learning progress, filtered by status, through the
 * DiscoverRequestHelper singleton and passes the response to the view's success callback.
 */
package com.sytarel.anliku.activity.help.presenter;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.contract.CompanyCourseLearnProgressContract;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.network.response.CompanyCourseLearnProgressResponse;

public class CompanyCourseLearnProgressPresenter implements BasePresenter {

    private final CompanyCourseLearnProgressContract.View uiView;

    public CompanyCourseLearnProgressPresenter(CompanyCourseLearnProgressContract.View uiView) {
        this.uiView = uiView;
    }

    /**
     * getCompanyInfo fetches progress here, not company info. status, page and pageSize are
     * forwarded unchanged, so the caller tracks which page comes next, and no range check is made
     * here.
     */
    public void getCompanyInfo(String status, int page, int pageSize) {

        DiscoverRequestHelper.getInstance().getCompanyCourseLearnProgressList(status, page, pageSize, new MDBaseResponseCallBack<CompanyCourseLearnProgressResponse>() {

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(CompanyCourseLearnProgressResponse response) {
                uiView.success(response);
            }

        });

    }

}
