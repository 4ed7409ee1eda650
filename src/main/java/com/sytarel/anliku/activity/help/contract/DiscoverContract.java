/*
 * Nests a View with two separate BaseResponse callbacks, setMain and setMessageNum, matching
 * FindContract's View method for method.
 */
package com.sytarel.anliku.activity.help.contract;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.base.BaseView;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

/**
 * Description: 发现
 */
public interface DiscoverContract {

    interface View extends BaseView<BasePresenter>{

        void setMain(BaseResponse response);

        void setMessageNum(BaseResponse response);
    }
}
