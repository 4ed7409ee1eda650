/*
 * Nests a View with success, which takes a BaseResponse, and error, which takes a plain String
 * message rather than an Exception.
 */
package com.sytarel.anliku.activity.help.contract;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.base.BaseView;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

/**
 * Description: 企业 去购买
 */
public interface CompanyCourseNotToBuyContract {

    interface View extends BaseView<BasePresenter>{
        void success(BaseResponse response);
        void error(String error);
    }
}
