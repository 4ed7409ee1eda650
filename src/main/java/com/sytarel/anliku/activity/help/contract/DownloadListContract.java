/*
 * Nests a View with two BaseResponse callbacks, setUserDownloadListInfo and hasBuy; it does not
 * extend BaseNext, so it declares no setList or setNextList.
 */
package com.sytarel.anliku.activity.help.contract;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.base.BaseView;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

/**
 * Description: 下载列表
 */
public interface DownloadListContract {

    interface View extends BaseView<BasePresenter>{
        void setUserDownloadListInfo(BaseResponse response);

        void hasBuy(BaseResponse response);
    }

}
