/*
 * Nests a View with success for a BaseResponse and setInfoSuccess, which also receives an
 * android.widget.TextView alongside the BaseResponse; it is the only View here whose callback
 * passes a widget.
 */
package com.sytarel.anliku.activity.help.contract;

import android.widget.TextView;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.base.BaseView;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

/**
 * Description: 个人信息编辑
 */
public interface PersonEditContract {

    interface View extends BaseView<BasePresenter>{
        void success(BaseResponse response);

        void setInfoSuccess(BaseResponse response, TextView textView);
    }
}
