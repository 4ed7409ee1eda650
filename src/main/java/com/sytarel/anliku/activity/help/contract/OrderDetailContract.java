/*
 * Nests a View with one callback, success, that receives a BaseResponse; the order list uses its
 * own contract, OrderListContract.
 */
package com.sytarel.anliku.activity.help.contract;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.base.BaseView;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

/**
 * Description:查看订单详情 包含 专辑 点评 会员
 */
public interface OrderDetailContract {
    interface View extends BaseView<BasePresenter> {

        void success(BaseResponse response);

    }
}
