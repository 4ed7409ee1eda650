/*
 * Pages through system messages and marks them read. getFirstList always asks with a fixed "0",
 * while getNextList takes the id to continue from, so the position in the list is held by the
 * caller, not here. Results go to setList and setNextList. setMessageRead reports success through
 * onSuccess with no data, and errors reach the view in no method.
 */
package com.sytarel.anliku.activity.help.presenter;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.contract.PersonMessageContract;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.network.response.DiscoverResponse;
import com.sytarel.anliku.network.response.PersonMessageResponse;

public class PersonMessagePresenter implements BasePresenter {

    private final PersonMessageContract.View uiView;

    private MDBaseResponseCallBack<DiscoverResponse> mCallback;


    public PersonMessagePresenter(PersonMessageContract.View uiView) {
        this.uiView = uiView;
    }

    public void getFirstList() {
            // The fixed "0" is sent unchanged for the first page, and the result goes to setList.
            DiscoverRequestHelper.getInstance().getFirstPersonMessage("0", new MDBaseResponseCallBack<PersonMessageResponse>() {

                @Override
                public void onResponse(PersonMessageResponse response) {
                    uiView.setList(response);
                }

                @Override
                public void onError(Exception exception) {
                     //获取系统消息列表失败
                }
            });
    }

    public void getNextList(String id) {
        // The caller supplies id, so repeating a call with the same id repeats the same request.
        // The result goes to setNextList.
        DiscoverRequestHelper.getInstance().getNextPersonMessage(id, new MDBaseResponseCallBack<PersonMessageResponse>() {

            @Override
            public void onResponse(PersonMessageResponse response) {
                uiView.setNextList(response);
            }

            @Override
            public void onError(Exception exception) {
                 //获取系统消息列表失败
            }
        });
    }

//    移出消息红点
    public void setMessageRead(String pushid)
    {
        // Uses the same request as the details screen, but here the BaseResponse is dropped and
        // only onSuccess() is called.
        DiscoverRequestHelper.getInstance().setMessageRead(pushid, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                uiView.onSuccess();
            }

            @Override
            public void onError(Exception exception) {
                 //移出系统消息红点失败
            }
        });
    }
}
