/*
 * Nests a View with one callback, success, that takes a BaseResponse; it does not extend BaseNext,
 * so it declares no paging methods.
 */
package com.sytarel.anliku.activity.help.contract;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.base.BaseView;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

/**
 * Description: 企业 必修课 选修课 推荐课
 */
public interface CompanyCourseHaveToBuyContract {

    interface View extends BaseView<BasePresenter>{
        void success(BaseResponse response);
    }
}
