/*
 * Nests a View with setInfo for a BaseResponse and onError for an Exception, the same pair that
 * ColumnDetailsContract.View declares.
 */
package com.sytarel.anliku.activity.help.contract;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.base.BaseView;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

/**
 * Description: 图文详情
 */
public interface ImageTextDetailsContract {

    interface View extends BaseView<BasePresenter>{
        void setInfo(BaseResponse response);
        void onError(Exception e);
    }
}
