/*
 * Nests a View whose single method, setInfo, receives the personal page data as one BaseResponse,
 * with no error callback.
 */
package com.sytarel.anliku.activity.help.contract;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.base.BaseView;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

/**
 * Description: 个人主页
 */
public interface PersonContract {

    interface View extends BaseView<BasePresenter>{
        void setInfo(BaseResponse response);
    }
}
