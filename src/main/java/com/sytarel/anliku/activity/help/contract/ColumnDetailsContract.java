/*
 * Nests a View with two callbacks: setInfo receives a BaseResponse holding the column details, and
 * onError receives an Exception.
 */
package com.sytarel.anliku.activity.help.contract;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.base.BaseView;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

/**
 * Description: 普通专辑详情
 */
public interface ColumnDetailsContract {

    interface View extends BaseView<BasePresenter>{
        void setInfo(BaseResponse response);

        void onError(Exception e);
    }
}
