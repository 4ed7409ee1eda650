/*
 * Nests a View that combines BaseNext's paged setList and setNextList with two more callbacks,
 * success and successSb; all four take a BaseResponse, so an implementer cannot tell them apart by
 * parameter type.
 */
package com.sytarel.anliku.activity.help.contract;

import com.sytarel.anliku.activity.help.base.BaseNext;
import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.base.BaseView;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

/**
 * Description: 企业选课
 */
public interface CompanyCourseChooseContract {

    interface View extends BaseView<BasePresenter>,BaseNext{
        void success(BaseResponse response);
        void successSb(BaseResponse response);
    }
}
