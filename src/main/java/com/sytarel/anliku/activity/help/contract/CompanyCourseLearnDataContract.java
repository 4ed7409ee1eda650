/*
 * Nests a View whose single method, success, receives the learning content as one BaseResponse,
 * with no paging or error callback.
 */
package com.sytarel.anliku.activity.help.contract;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.base.BaseView;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

/**
 * Description: 学习内容
 */
public interface CompanyCourseLearnDataContract {

    interface View extends BaseView<BasePresenter>{
        void success(BaseResponse response);

    }
}
