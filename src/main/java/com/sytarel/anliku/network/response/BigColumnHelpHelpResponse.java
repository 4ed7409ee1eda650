/*
 * Innermost level of the big-column chain; it holds the ColumnTitleInfo list that
 * BigColumnHelpResponse exposes through its packages field.
 */
package com.sytarel.anliku.network.response;

import com.sytarel.anliku.bean.ColumnTitleInfo;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

import java.util.ArrayList;

public class BigColumnHelpHelpResponse extends BaseResponse {
    private ArrayList<ColumnTitleInfo> list;

    public ArrayList<ColumnTitleInfo> getList() {
        return list;
    }

    public void setList(ArrayList<ColumnTitleInfo> list) {
        this.list = list;
    }
}
