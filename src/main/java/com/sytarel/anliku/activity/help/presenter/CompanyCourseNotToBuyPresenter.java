/*
 * Fetches company course not-to-buy info through the DiscoverRequestHelper singleton. It reports
 * either success with the response or error with a message to the view. Unlike the other company
 * course presenters, it passes failures on to the view.
 */
package com.sytarel.anliku.activity.help.presenter;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.contract.CompanyCourseNotToBuyContract;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.network.response.CompanyCourseNotToBuyResponse;

public class CompanyCourseNotToBuyPresenter implements BasePresenter {

    private final CompanyCourseNotToBuyContract.View uiView;

    public CompanyCourseNotToBuyPresenter(CompanyCourseNotToBuyContract.View uiView) {
        this.uiView = uiView;
    }

    public void getCompanyInfo() {

        DiscoverRequestHelper.getInstance().getCompanyCourseNotToBuyInfo(new MDBaseResponseCallBack<CompanyCourseNotToBuyResponse>() {

            @Override
            public void onError(Exception e) {
                // Only the exception's message text is passed, and that text is null for
                // exceptions built without a message.
                uiView.error(e.getMessage());
            }

            @Override
            public void onResponse(CompanyCourseNotToBuyResponse response) {
                uiView.success(response);
            }

        });

    }

}
