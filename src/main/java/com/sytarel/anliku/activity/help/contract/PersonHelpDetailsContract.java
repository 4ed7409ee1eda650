/*
 * Nests a View whose single method, setInfo, receives the help entry as one BaseResponse, with no
 * error callback.
 */
package com.sytarel.anliku.activity.help.contract;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.base.BaseView;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

/**
 * Description: 帮助中心
 */
public interface PersonHelpDetailsContract {

    interface View extends BaseView<BasePresenter>{
        void setInfo(BaseResponse response);
    }
}
