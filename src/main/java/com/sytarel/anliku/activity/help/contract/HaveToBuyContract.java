/*
 * Nests a View with a single setList callback; it does not extend BaseNext, so it declares no
 * setNextList for further pages.
 */
package com.sytarel.anliku.activity.help.contract;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.base.BaseView;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

/**
 * Description: 我的课程 购买记录
 */
public interface HaveToBuyContract {

    interface View extends BaseView<BasePresenter>{
        void setList(BaseResponse response);
    }
}
