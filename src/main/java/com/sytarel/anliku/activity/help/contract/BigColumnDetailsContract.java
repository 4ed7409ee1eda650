/*
 * Nests a View that a column details screen implements to receive detail data, column data paired
 * with a ColumnTitleInfo, or an Exception.
 */
package com.sytarel.anliku.activity.help.contract;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.base.BaseView;
import com.sytarel.anliku.bean.ColumnTitleInfo;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

/**
 * Description: 震荡专辑，TA的专辑，专辑详情【mini cource】
 */
public interface BigColumnDetailsContract {

    /**
     * BasePresenter and BaseView both declare no members, so implementers gain only the three
     * methods below.
     */
    interface View extends BaseView<BasePresenter>{
        /**
         * 设置解读信息
         * @param response
         */
        void setInfo(BaseResponse response);

        /**
         * 错误
         * @param e
         */
        void onError(Exception e);

        /**
         * 设置专辑信息
         * @param response
         * @param titleInfo
         */
        void setColumnInfo(BaseResponse response,ColumnTitleInfo titleInfo);
    }
}
