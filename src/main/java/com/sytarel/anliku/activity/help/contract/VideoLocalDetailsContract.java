/*
 * Declares the single callback a view implements to receive a successful result as a base
 * response.
 */
package com.sytarel.anliku.activity.help.contract;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.base.BaseView;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

public interface VideoLocalDetailsContract {

    interface View extends BaseView<BasePresenter> {

        void onSuccess(BaseResponse info);
    }
}
