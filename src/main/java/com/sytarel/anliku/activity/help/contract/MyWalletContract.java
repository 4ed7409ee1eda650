/*
 * Nests a View with three BaseResponse callbacks, success, setPayInfo and paySuccess, matching
 * GoodsPayContract.View so that both screens expose the same method signatures.
 */
package com.sytarel.anliku.activity.help.contract;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.base.BaseView;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

/**
 * Description:我的钱包
 */
public interface MyWalletContract {

    interface View extends BaseView<BasePresenter>{
        void success(BaseResponse response);
        void setPayInfo(BaseResponse response);
        void paySuccess(BaseResponse response);
    }
}
