/*
 * Nests a View whose single method, setInfo, receives one message's details as a BaseResponse,
 * with no error callback.
 */
package com.sytarel.anliku.activity.help.contract;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.base.BaseView;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

/**
 * Description: 消息详情
 */
public interface PersonMessageDetailsContract {

    interface View extends BaseView<BasePresenter>{
        void setInfo(BaseResponse response);
    }
}
