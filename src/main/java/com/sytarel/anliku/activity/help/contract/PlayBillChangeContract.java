package com.sytarel.anliku.activity.help.contract;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.base.BaseView;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

/**
 * Description: 会员课程浏览记录 或 我关注的课程 的首页列表
 */
public interface PlayBillChangeContract {

    /**
     * Not paged: setList sits here directly, so there is no next-page callback.
     */
    interface View extends BaseView<BasePresenter>{
        /**
         * 设置列表
         * @param response 列表
         */
        void setList(BaseResponse response);
    }
}
