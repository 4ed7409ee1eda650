/*
 * Nests a View that pairs BaseNext's setList and setNextList with hasBuy, the same shape as the
 * Views in CollectListContract and PersonHistoryContract.
 */
package com.sytarel.anliku.activity.help.contract;

import com.sytarel.anliku.activity.help.base.BaseNext;
import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.base.BaseView;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

/**
 * Description: 我的点评 部分 【评论】
 */
public interface PersonCommentContract {

    interface View extends BaseView<BasePresenter>,BaseNext{
        void hasBuy(BaseResponse response);
    }
}
