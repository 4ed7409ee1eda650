/*
 * Nests a View with one callback, setInfo, that takes a BaseResponse; unlike the other details
 * contracts here, it declares no onError.
 */
package com.sytarel.anliku.activity.help.contract;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.base.BaseView;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

/**
 * Description: 我的钱包 详情
 */
public interface MyWalletListDetailsContract {

    interface View extends BaseView<BasePresenter>{

        void setInfo(BaseResponse response);
    }
}
