/*
 * Nests a View whose only callback, setCommon, takes a CommonResponse from the network response
 * package rather than a BaseResponse.
 */
package com.sytarel.anliku.activity.help.contract;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.base.BaseView;
import com.sytarel.anliku.network.response.CommonResponse;

/**
 * Description: 首页
 */
public interface MainContract {

    interface View extends BaseView<BasePresenter>{
        void setCommon(CommonResponse response);
    }
}
