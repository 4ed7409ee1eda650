/*
 * Nests a View whose single method, success, receives the learning progress as one BaseResponse,
 * with no paging or error callback.
 */
package com.sytarel.anliku.activity.help.contract;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.base.BaseView;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

/**
 * Description: 企业 课程学习进展
 */
public interface CompanyCourseLearnProgressContract {

    interface View extends BaseView<BasePresenter>{
        void success(BaseResponse response);

    }
}
