/*
 * Declares the callbacks a video details view implements: detail info, a success paired with an
 * isBuy flag, and failures.
 */
package com.sytarel.anliku.activity.help.contract;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.base.BaseView;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

public interface VideoDetailsContract {

    interface View extends BaseView<BasePresenter> {

        void setInfo(BaseResponse info);

        void onSuccess(BaseResponse info, boolean isBuy);

        void onError(Exception e);
    }
}
