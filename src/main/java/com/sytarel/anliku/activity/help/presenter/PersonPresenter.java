/*
 * Requests the user's info through the shared DiscoverRequestHelper instance and passes the
 * response straight to the view. Nothing is sent when the network status check returns -1.
 */
package com.sytarel.anliku.activity.help.presenter;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.contract.PersonContract;
import com.sytarel.anliku.app.MyApplication;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.network.response.UserInfoResponse;
import com.sytarel.anliku.utils.MDMyUtils;

public class PersonPresenter implements BasePresenter {

    private final PersonContract.View uiView;

    public PersonPresenter(PersonContract.View uiView) {
        this.uiView = uiView;
    }

    /**
     * The view hears only about success. On the early return or on an error it gets no call and
     * keeps whatever it was showing.
     */
    public void getUserInfo() {
        if(MDMyUtils.netWorkStatus(MyApplication.getContext()) == -1) return;
        DiscoverRequestHelper.getInstance().getUserInfo(new MDBaseResponseCallBack<UserInfoResponse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(UserInfoResponse result) {
                uiView.setInfo(result);
            }
        });
    }
}
