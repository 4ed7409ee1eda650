/*
 * Submits a comment for an item by id through the DiscoverRequestHelper singleton while showing a
 * wait dialog, then reports success to the view.
 */
package com.sytarel.anliku.activity.help.presenter;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.contract.CommentEditContract;
import com.sytarel.anliku.mdlibrary.BaseActivity;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;

public class CommentEditPresenter implements BasePresenter {

    private final CommentEditContract.View uiView;

    public CommentEditPresenter(CommentEditContract.View uiView) {
        this.uiView = uiView;
    }

    public void sbComment(String id, String content) {
        ((BaseActivity)uiView).showWaitDialog();
        // The view must be a BaseActivity for the dialog casts. The dialog is hidden on both
        // paths, but only a response calls success, so after a failed submit the view sees nothing
        // beyond the dialog closing.
        DiscoverRequestHelper.getInstance().sbComment(id, content, new MDBaseResponseCallBack<BaseResponse>() {


            @Override
            public void onError(Exception e) {
                ((BaseActivity)uiView).hideWaitDialog();
            }

            @Override
            public void onResponse(BaseResponse response) {
                ((BaseActivity)uiView).hideWaitDialog();
                uiView.success(response);
            }
        });
    }

}
