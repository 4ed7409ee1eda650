/*
 * Loads the company course choices and submits the selected course ids through the
 * DiscoverRequestHelper singleton. Loading reports to success and submitting reports to successSb,
 * so the view can tell the two replies apart. Only the submit shows a wait dialog, which requires
 * the view to be a BaseActivity.
 */
package com.sytarel.anliku.activity.help.presenter;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.contract.CompanyCourseChooseContract;
import com.sytarel.anliku.mdlibrary.BaseActivity;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.network.response.CompanyCourseChooseResponse;

public class CompanyCourseChoosePresenter implements BasePresenter {

    private final CompanyCourseChooseContract.View uiView;

    public CompanyCourseChoosePresenter(CompanyCourseChooseContract.View uiView) {
        this.uiView = uiView;
    }

    public void getCompanyCourseChoose() {

        // Load failures are dropped, so the view is not called and gets no result.
        DiscoverRequestHelper.getInstance().getCompanyCourseChoose(new MDBaseResponseCallBack<CompanyCourseChooseResponse>() {

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(CompanyCourseChooseResponse response) {
                uiView.success(response);
            }

        });

    }

    /**
     * courseIds is passed on as the one string the caller gives. The dialog is closed on both
     * outcomes, but only a reply reaches successSb.
     */
    public void sbCompanyCourseChoose(String courseIds) {

        ((BaseActivity)uiView).showWaitDialog();

        DiscoverRequestHelper.getInstance().sbCompanyCourseChoose(courseIds, new MDBaseResponseCallBack<BaseResponse>() {

            @Override
            public void onError(Exception e) {
                ((BaseActivity)uiView).hideWaitDialog();
            }

            @Override
            public void onResponse(BaseResponse response) {
                ((BaseActivity)uiView).hideWaitDialog();
                uiView.successSb(response);
            }

        });

    }

}
