/*
 * Runs the final step of a phone change: request an SMS code for a number, then submit the new
 * phone, code and old phone together. Both methods share one pattern. Each shows the BaseActivity
 * wait dialog, sends through AccountRequestHelper, hides the dialog in both callbacks, and calls
 * the view only on success.
 */
package com.sytarel.anliku.activity.help.presenter;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.contract.PhoneModifyContract;
import com.sytarel.anliku.mdlibrary.BaseActivity;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.network.request.AccountRequestHelper;

public class PhoneModifyPresenter implements BasePresenter {
    private final PhoneModifyContract.View uiView;
    private MDBaseResponseCallBack<PhoneModifyContract> mCallback;

    public PhoneModifyPresenter(PhoneModifyContract.View uiView) {
        this.uiView = uiView;
    }

    /**
     * On error the stack trace is printed, when there is an exception, and the view gets nothing.
     * The guard around CallSmsCode keeps an exception thrown by the view from escaping the
     * callback.
     */
    public void getSmsCode(String phone) {
        ((BaseActivity) uiView).showWaitDialog();
        AccountRequestHelper.getInstance().getSmsCode(phone, new MDBaseResponseCallBack<BaseResponse>() {

            @Override
            public void onError(Exception e) {
                if (e != null) {
                    e.printStackTrace();
                }
                ((BaseActivity) uiView).hideWaitDialog();
            }

            @Override
            public void onResponse(BaseResponse result) {
                ((BaseActivity) uiView).hideWaitDialog();
                try {
                    uiView.CallSmsCode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Arguments go to the helper in the order new phone, code, old phone. The response body is
     * never inspected: any onResponse is reported to the view as success().
     */
    public void updatePhone(String newPhone,String smsCode,String oldPhone) {
        ((BaseActivity) uiView).showWaitDialog();
        AccountRequestHelper.getInstance().updatePhone(newPhone, smsCode,oldPhone, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                if (e != null) {
                    e.printStackTrace();
                }
                ((BaseActivity) uiView).hideWaitDialog();
            }

            @Override
            public void onResponse(BaseResponse result) {
                ((BaseActivity) uiView).hideWaitDialog();
                try {
                    uiView.success();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
