/*
 * Loads an image-text article for a user and sends likes for it. getImageText passes a successful
 * load to setInfo and a failure to the view's onError. likeSet posts a like change for an item of
 * the given type and id, and does nothing in either callback.
 */
package com.sytarel.anliku.activity.help.presenter;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.contract.ImageTextDetailsContract;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.network.response.ImageTextResponse;

public class ImageTextDetailsPresenter implements BasePresenter {
    private final ImageTextDetailsContract.View uiView;

    public ImageTextDetailsPresenter(ImageTextDetailsContract.View uiView) {
        this.uiView = uiView;
    }

    public void getImageText(String articleId, String userId) {
        DiscoverRequestHelper.getInstance().getImageText(articleId, userId, new MDBaseResponseCallBack<ImageTextResponse>() {
            @Override
            public void onError(Exception e) {
                // The exception object itself is handed on, so the view decides how to present the
                // failure.
                uiView.onError(e);
            }

            @Override
            public void onResponse(ImageTextResponse response) {
                uiView.setInfo(response);
            }
        });
    }

    /**
     * 点赞接口
     */
    public void likeSet(String type, String dataId, int likeFlag) {
        // The view hears nothing back, whether the request succeeds or fails, so any like state on
        // screen has to be kept in step by the caller.
        DiscoverRequestHelper.getInstance().likeSet(type, dataId, likeFlag, new MDBaseResponseCallBack<BaseResponse>() {

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(BaseResponse response) {

            }
        });
    }
}
