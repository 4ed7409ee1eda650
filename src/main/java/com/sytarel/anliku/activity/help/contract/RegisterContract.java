/*
 * Declares the callbacks a view implements to receive base responses for an SMS send, a successful
 * submit and a wx bind.
 */
package com.sytarel.anliku.activity.help.contract;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.base.BaseView;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

public interface RegisterContract {

    interface View extends BaseView<BasePresenter> {

        void sendSms(BaseResponse info);

        void successful(BaseResponse info);

        void wxBindSuccessful(BaseResponse info);
    }
}
