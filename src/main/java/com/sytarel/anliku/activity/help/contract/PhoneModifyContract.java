/*
 * Nests a View with CallSmsCode, which takes a BaseResponse, and success, which takes nothing;
 * PhoneModifyOneContract.View declares the same CallSmsCode but has changePhone in place of
 * success.
 */
package com.sytarel.anliku.activity.help.contract;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.base.BaseView;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

public interface PhoneModifyContract {

    interface View extends BaseView<BasePresenter>{
        /**
         * 发送验证码
         * @param response
         */
        void CallSmsCode(BaseResponse response);

        /**
         * 成功
         */
        void success();
    }
}
