/*
 * Nests a View that extends BaseNext for paged setList and setNextList and adds success, one more
 * callback that takes a BaseResponse.
 */
package com.sytarel.anliku.activity.help.contract;

import com.sytarel.anliku.activity.help.base.BaseNext;
import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.base.BaseView;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

/**
 * Description: 企业专辑详情
 */
public interface CompanyCourseColumnContract {

    interface View extends BaseView<BasePresenter>,BaseNext{
        void success(BaseResponse response);
    }
}
