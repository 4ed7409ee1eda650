/*
 * Nests a View with two BaseResponse callbacks, CallSmsCode and changePhone; CallSmsCode has the
 * same signature as in PhoneModifyContract.View, so one class could implement both Views with a
 * single method.
 */
package com.sytarel.anliku.activity.help.contract;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.base.BaseView;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

/**
 * Description: 修改手机 第一步 验证
 */
public interface PhoneModifyOneContract {

    interface View extends BaseView<BasePresenter>{
        /**
         * 发送验证码
         * @param response
         */
        void CallSmsCode(BaseResponse response);

        /**
         * 修改后的电话号码
         */
        void changePhone(BaseResponse response);
    }
}
