/*
 * Nests a View with setInfo for a BaseResponse, setColumnInfo for a BaseResponse paired with a
 * ColumnTitleInfo, and onError for an Exception, the same three methods that
 * BigColumnDetailsContract.View declares.
 */
package com.sytarel.anliku.activity.help.contract;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.base.BaseView;
import com.sytarel.anliku.bean.ColumnTitleInfo;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

/**
 * Description: 会员详情
 */
public interface MemberDetailsContract {

    interface View extends BaseView<BasePresenter>{
        void setInfo(BaseResponse response);
        void setColumnInfo(BaseResponse response,ColumnTitleInfo titleInfo);
        void onError(Exception e);
    }
}
