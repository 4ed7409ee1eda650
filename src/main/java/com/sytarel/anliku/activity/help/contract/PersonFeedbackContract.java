/*
 * Nests a View with success, which takes no argument, and setList, which receives a BaseResponse;
 * this setList is not BaseNext's, because this View does not extend BaseNext.
 */
package com.sytarel.anliku.activity.help.contract;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.base.BaseView;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

/**
 * Description: 给予反馈
 */
public interface PersonFeedbackContract {

    interface View extends BaseView<BasePresenter>{
        /**
         * 成功
         */
        void success();
        /**
         * 类型
         */
        void setList(BaseResponse response);

    }
}
