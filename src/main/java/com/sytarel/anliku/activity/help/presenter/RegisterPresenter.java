/*
 * Handles sign-in and binding: requesting an SMS code, binding an openId, binding a phone with its
 * code, and logging in by phone. Every method shows the BaseActivity wait dialog, hides it in both
 * callbacks, and forwards only successful responses to the view. wechatBinding and phoneBinding
 * call static helper methods with OkHttpClientManager.ResultCallback. The other two go through the
 * helper's instance with MDBaseResponseCallBack.
 */
package com.sytarel.anliku.activity.help.presenter;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.contract.RegisterContract;
import com.sytarel.anliku.mdlibrary.BaseActivity;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.mdlibrary.okhttp.OkHttpClientManager;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.network.request.AccountRequestHelper;
import com.sytarel.anliku.network.response.LoginResponse;

public class RegisterPresenter implements BasePresenter {

    private final RegisterContract.View uiView;

    public RegisterPresenter(RegisterContract.View uiView) {
        this.uiView = uiView;
    }

    /**
     * Errors are neither printed nor passed on, and the view callbacks are not wrapped in
     * try/catch. An exception from sendSms is therefore not caught here.
     */
    public void getSmsCode(String phone) {
        ((BaseActivity) uiView).showWaitDialog();
        AccountRequestHelper.getInstance().getSmsCode(phone, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                ((BaseActivity) uiView).hideWaitDialog();
            }

            @Override
            public void onResponse(BaseResponse result) {
                ((BaseActivity) uiView).hideWaitDialog();
                uiView.sendSms(result);
            }
        });
    }

    /**
     * A successful bind is reported through wxBindSuccessful rather than successful.
     */
    public void wechatBinding(String openId) {
        ((BaseActivity) uiView).showWaitDialog();
        AccountRequestHelper.wechatBinding(openId, new OkHttpClientManager.ResultCallback<LoginResponse>() {
            @Override
            public void onError(Exception e) {
                ((BaseActivity) uiView).hideWaitDialog();
            }

            @Override
            public void onResponse(LoginResponse result) {
                ((BaseActivity) uiView).hideWaitDialog();
                uiView.wxBindSuccessful(result);
            }
        });
    }

    /**
     * Success goes to successful with a LoginResponse, the same callback LoginByPhone uses. From
     * that call alone the view cannot tell which of the two requests finished.
     */
    public void phoneBinding(String mobile, String check) {
        ((BaseActivity) uiView).showWaitDialog();
        AccountRequestHelper.phoneBinding(mobile, check, new OkHttpClientManager.ResultCallback<LoginResponse>() {
            @Override
            public void onError(Exception e) {
                ((BaseActivity) uiView).hideWaitDialog();
            }

            @Override
            public void onResponse(LoginResponse result) {
                ((BaseActivity) uiView).hideWaitDialog();
                uiView.successful(result);
            }
        });
    }

    /**
     * Uses the helper instance, unlike phoneBinding's static call. Both pass mobile and check in
     * that order and report to successful.
     */
    public void LoginByPhone(String mobile, String check) {
        ((BaseActivity) uiView).showWaitDialog();
        AccountRequestHelper.getInstance().LoginByPhone(mobile, check, new MDBaseResponseCallBack<LoginResponse>() {
            @Override
            public void onError(Exception e) {
                ((BaseActivity) uiView).hideWaitDialog();
            }

            @Override
            public void onResponse(LoginResponse result) {
                ((BaseActivity) uiView).hideWaitDialog();
                uiView.successful(result);
            }
        });
    }

}
