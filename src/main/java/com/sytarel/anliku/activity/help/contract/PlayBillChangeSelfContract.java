/*
 * Declares the one callback a view implements to receive a list result, delivered as a generic
 * base response.
 */
package com.sytarel.anliku.activity.help.contract;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.base.BaseView;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

public interface PlayBillChangeSelfContract {

    interface View extends BaseView<BasePresenter> {

        void setList(BaseResponse info);
    }
}
