/*
 * Logs in with an openId through AccountRequestHelper.wechatLogin, wrapped in the view's wait
 * dialog. The dialog is shown before sending and hidden in both callbacks. A successful response
 * then goes to wxBindSuccessful, while a failure only closes the dialog. The view must extend
 * BaseActivity, or the dialog casts throw.
 */
package com.sytarel.anliku.activity.help.presenter;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.contract.LoginContract;
import com.sytarel.anliku.mdlibrary.BaseActivity;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.mdlibrary.okhttp.OkHttpClientManager;
import com.sytarel.anliku.network.request.AccountRequestHelper;
import com.sytarel.anliku.network.response.LoginResponse;

public class LoginPresenter implements BasePresenter {
    private MDBaseResponseCallBack<LoginResponse> mCallback;
    private final LoginContract.View uiView;

    public LoginPresenter(LoginContract.View uiView) {
        this.uiView = uiView;
    }

    public void wxLogin(String openId) {
        ((BaseActivity) uiView).showWaitDialog();

        AccountRequestHelper.wechatLogin(openId, new OkHttpClientManager.ResultCallback<LoginResponse>() {
            @Override
            public void onError(Exception e) {
                ((BaseActivity) uiView).hideWaitDialog();
            }

            @Override
            public void onResponse(LoginResponse response) {
                ((BaseActivity) uiView).hideWaitDialog();
                uiView.wxBindSuccessful(response);
            }
        });
    }
}
