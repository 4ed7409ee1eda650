/*
 * Nests a View whose only callback, success, receives a BaseResponse; nothing else is added to
 * BaseView.
 */
package com.sytarel.anliku.activity.help.contract;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.base.BaseView;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

/**
 * Description: 点评 评论
 */
public interface CommentEditContract {

    interface View extends BaseView<BasePresenter>{
        void success(BaseResponse response);
    }
}
