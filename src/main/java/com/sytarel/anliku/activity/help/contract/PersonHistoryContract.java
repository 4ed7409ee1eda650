/*
 * Nests a View that combines BaseNext's paged setList and setNextList with hasBuy, a third
 * callback that also takes a BaseResponse.
 */
package com.sytarel.anliku.activity.help.contract;

import com.sytarel.anliku.activity.help.base.BaseNext;
import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.base.BaseView;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

/**
 * Description: 我的课程 浏览部分
 */
public interface PersonHistoryContract {

    interface View extends BaseView<BasePresenter>,BaseNext{
        void hasBuy(BaseResponse response);
    }
}
