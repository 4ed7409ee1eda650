/*
 * Nests a View that takes BaseNext's paged setList and setNextList plus a separate success
 * callback; all three receive a BaseResponse.
 */
package com.sytarel.anliku.activity.help.contract;

import com.sytarel.anliku.activity.help.base.BaseNext;
import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.base.BaseView;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

/**
 * Description: 企业 学习进展 列表
 */
public interface CompanyCourseLearnProgressListContract {

    interface View extends BaseView<BasePresenter>,BaseNext{
        void success(BaseResponse response);
    }
}
