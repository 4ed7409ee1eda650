/*
 * Nests a View with the same methods as DiscoverContract.View: setMain and setMessageNum, each
 * taking one BaseResponse.
 */
package com.sytarel.anliku.activity.help.contract;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.base.BaseView;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

/**
 * Description: 发现
 */
public interface FindContract {

    interface View extends BaseView<BasePresenter>{

        void setMain(BaseResponse response);

        void setMessageNum(BaseResponse response);
    }
}
