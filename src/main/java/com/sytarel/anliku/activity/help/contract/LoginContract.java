/*
 * Nests a View with one callback, wxBindSuccessful, that receives a BaseResponse; no other login
 * callbacks are declared here.
 */
package com.sytarel.anliku.activity.help.contract;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.base.BaseView;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

/**
 * Description: 登录
 */
public interface LoginContract {

    interface View extends BaseView<BasePresenter>{
        void wxBindSuccessful(BaseResponse response);
    }
}
