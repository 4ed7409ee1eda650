/*
 * Nests a View with three separate BaseResponse callbacks, success, setPayInfo and paySuccess, the
 * same trio that MyWalletContract.View declares, so both screens expose identical method
 * signatures.
 */
package com.sytarel.anliku.activity.help.contract;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.base.BaseView;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

/**
 * Description: 商品支付 包含专辑 点评 课程 解读 mini cource
 */
public interface GoodsPayContract {

    interface View extends BaseView<BasePresenter>{

        void success(BaseResponse response);

        void setPayInfo(BaseResponse response);

        void paySuccess(BaseResponse response);

    }
}
