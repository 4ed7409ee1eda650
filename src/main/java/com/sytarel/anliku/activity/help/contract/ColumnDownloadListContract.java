/*
 * Nests a View with a single setList callback; it does not extend BaseNext, so it declares no
 * setNextList.
 */
package com.sytarel.anliku.activity.help.contract;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.base.BaseView;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

/**
 * Description:专辑 下载列表
 */
public interface ColumnDownloadListContract {

    interface View extends BaseView<BasePresenter>{
        void setList(BaseResponse response);
    }
}
