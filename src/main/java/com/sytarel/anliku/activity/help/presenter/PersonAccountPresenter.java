/*
 * Submits a comment for an order. sbComment casts the view to BaseActivity to show a wait dialog,
 * sends oid and content through DiscoverRequestHelper, and hides the dialog in either callback.
 * Only on success is the BaseResponse passed to the view's success.
 */
package com.sytarel.anliku.activity.help.presenter;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.contract.PersonAccountContract;
import com.sytarel.anliku.mdlibrary.BaseActivity;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;

public class PersonAccountPresenter implements BasePresenter {
    private final PersonAccountContract.View uiView;
    public PersonAccountPresenter(PersonAccountContract.View uiView) {
        this.uiView = uiView;
    }
//    提交评论
    public void sbComment(String oid,String content){
        ((BaseActivity)uiView).showWaitDialog();
        // The view must be a BaseActivity, or the cast above throws before the request. Hiding the
        // dialog on both paths keeps it from staying up after a failure.
        DiscoverRequestHelper.getInstance().sbComment(oid, content, new MDBaseResponseCallBack<BaseResponse>() {

            @Override
            public void onResponse(BaseResponse response) {
                ((BaseActivity)uiView).hideWaitDialog();
                uiView.success(response);
            }

            @Override
            public void onError(Exception exception) {
                //评论失败
                ((BaseActivity)uiView).hideWaitDialog();
            }
        });
    }
}
