/*
 * Handles the feedback form. getQNDetail fetches upload details as an UploadResponse for the view,
 * and sbFeedInfo submits the feedback text with an image string. Both cast the view to
 * BaseActivity to show a wait dialog before the request and hide it in either callback, so the
 * view must be a BaseActivity. The UploadResponse goes to setList, while a successful submit calls
 * success with no data.
 */
package com.sytarel.anliku.activity.help.presenter;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.contract.PersonFeedbackContract;
import com.sytarel.anliku.mdlibrary.BaseActivity;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.network.response.UploadResponse;

public class PersonFeedbackPresenter implements BasePresenter {

    private final PersonFeedbackContract.View uiView;

    private MDBaseResponseCallBack<BaseResponse> mCallback;


    public PersonFeedbackPresenter(PersonFeedbackContract.View uiView) {
        this.uiView = uiView;
    }

//    七牛认证
    public void getQNDetail() {

        ((BaseActivity)uiView).showWaitDialog();
        // The fixed "4" argument is sent unchanged on every call. onError only closes the dialog,
        // so the view gets no UploadResponse when this fails.
        DiscoverRequestHelper.getInstance().getQNDetail("4",new MDBaseResponseCallBack<UploadResponse>() {
            @Override
            public void onError(Exception ex) {
                //七牛失败
                ((BaseActivity)uiView).hideWaitDialog();
            }

            @Override
            public void onResponse(UploadResponse response) {
                ((BaseActivity)uiView).hideWaitDialog();
                uiView.setList(response);
            }
        });
    }

//    提交意见反馈
    public void sbFeedInfo(String content, String image) {

        ((BaseActivity)uiView).showWaitDialog();
        // content and image are forwarded unchanged. The response body is dropped, and the view's
        // success() receives no arguments.
        DiscoverRequestHelper.getInstance().sbFeedInfo(content,image,new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception ex) {
                //提交意见反馈失败
                ((BaseActivity)uiView).hideWaitDialog();
            }

            @Override
            public void onResponse(BaseResponse response) {
                ((BaseActivity)uiView).hideWaitDialog();
                uiView.success();
            }
        });
    }
}
