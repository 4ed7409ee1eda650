/*
 * Nests a View whose single method, success, receives the account settings result as one
 * BaseResponse, with no error callback.
 */
package com.sytarel.anliku.activity.help.contract;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.base.BaseView;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

/**
 * Description: 账户设置
 */
public interface PersonAccountContract {

    interface View extends BaseView<BasePresenter>{
        void success(BaseResponse response);
    }
}
