/*
 * Marks one system message as read by its pushid through DiscoverRequestHelper. On success it
 * passes the BaseResponse to PersonMessageDetailsContract.View.setInfo. Failure is not reported.
 */
package com.sytarel.anliku.activity.help.presenter;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.contract.PersonMessageDetailsContract;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;

public class PersonMessageDetailsPresenter implements BasePresenter {

    private final PersonMessageDetailsContract.View uiView;

    public PersonMessageDetailsPresenter(PersonMessageDetailsContract.View uiView) {
        this.uiView = uiView;
    }

    //移出系统消息红点
    public void setMessageRead(String pushid)
    {
        // No dialog is shown. pushid is forwarded as is, and the view hears back only on success.
        DiscoverRequestHelper.getInstance().setMessageRead(pushid, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                uiView.setInfo(response);
            }

            @Override
            public void onError(Exception exception) {
                 //移出系统消息红点失败
            }
        });
    }

}
