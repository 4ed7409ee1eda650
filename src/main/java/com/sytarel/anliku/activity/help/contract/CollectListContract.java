/*
 * Nests a View that combines BaseNext's paged setList and setNextList with hasBuy, a third
 * callback that also receives a BaseResponse.
 */
package com.sytarel.anliku.activity.help.contract;

import com.sytarel.anliku.activity.help.base.BaseNext;
import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.base.BaseView;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

/**
 * Description: 收藏
 */
public interface CollectListContract {

    interface View extends BaseView<BasePresenter>,BaseNext{
        void hasBuy(BaseResponse response);
    }
}
