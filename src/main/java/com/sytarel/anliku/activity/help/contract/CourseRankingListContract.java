/*
 * Nests a View with only a success callback, so the ranking arrives as one BaseResponse; it does
 * not extend BaseNext.
 */
package com.sytarel.anliku.activity.help.contract;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.base.BaseView;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

/**
 * Description: 课程排行
 */
public interface CourseRankingListContract {

    interface View extends BaseView<BasePresenter>{
        void success(BaseResponse response);
    }
}
