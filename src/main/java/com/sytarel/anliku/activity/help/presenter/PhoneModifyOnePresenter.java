/*
 * Runs the first step of a phone change: request an SMS code for a number, then check a code
 * against the old phone. Each call shows the hosting activity's wait dialog before sending and
 * hides it in both callbacks. The view must therefore be a BaseActivity, or the cast throws
 * ClassCastException. Successful results reach the view through CallSmsCode and changePhone;
 * failures only print a stack trace.
 */
package com.sytarel.anliku.activity.help.presenter;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.contract.PhoneModifyOneContract;
import com.sytarel.anliku.mdlibrary.BaseActivity;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.network.request.AccountRequestHelper;
import com.sytarel.anliku.network.response.ChangePhoneResponse;

public class PhoneModifyOnePresenter implements BasePresenter {
    private final PhoneModifyOneContract.View uiView;
    private MDBaseResponseCallBack<PhoneModifyOneContract> mCallback;

    public PhoneModifyOnePresenter(PhoneModifyOneContract.View uiView) {
        this.uiView = uiView;
    }

    /**
     * The dialog is hidden before the view is notified. Any exception thrown by CallSmsCode is
     * caught and printed, so it does not escape the network callback.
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
     * Takes only the SMS code, not a phone number. It follows the same pattern as getSmsCode: on
     * error the dialog is hidden and the view gets no call, and on success changePhone is guarded
     * the same way.
     */
    public void checkOldPhone(String smsCode) {
        ((BaseActivity) uiView).showWaitDialog();
        AccountRequestHelper.getInstance().checkOldPhone(smsCode, new MDBaseResponseCallBack<ChangePhoneResponse>() {
            @Override
            public void onError(Exception e) {
                if (e != null) {
                    e.printStackTrace();
                }
                ((BaseActivity) uiView).hideWaitDialog();
            }

            @Override
            public void onResponse(ChangePhoneResponse result) {
                ((BaseActivity) uiView).hideWaitDialog();
                try {
                    uiView.changePhone(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
