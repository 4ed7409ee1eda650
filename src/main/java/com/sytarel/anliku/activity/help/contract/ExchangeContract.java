/*
 * Nests a View with one callback, successful, that receives a BaseResponse; the name differs from
 * the success used by most contracts here.
 */
package com.sytarel.anliku.activity.help.contract;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.base.BaseView;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

/**
 * Description: 积分兑换
 */
public interface ExchangeContract {

    interface View extends BaseView<BasePresenter>{
        void successful(BaseResponse response);

    }
}
