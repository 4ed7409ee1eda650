/*
 * Holds the ColumnGoodsInfo list that BigColumnResponse exposes through its packages field.
 */
package com.sytarel.anliku.network.response;

import com.sytarel.anliku.bean.ColumnGoodsInfo;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

import java.util.ArrayList;

public class ColumnListResponse extends BaseResponse {
    private ArrayList<ColumnGoodsInfo> list;

    public ArrayList<ColumnGoodsInfo> getList() {
        return list;
    }

    public void setList(ArrayList<ColumnGoodsInfo> list) {
        this.list = list;
    }
}
