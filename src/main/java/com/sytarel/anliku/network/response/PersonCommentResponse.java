/*
 * Holds a list of GoodsCommentInfo items and extends BaseNextResponse, like the other list
 * responses built on that base.
 */
package com.sytarel.anliku.network.response;

import com.sytarel.anliku.bean.GoodsCommentInfo;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseNextResponse;

import java.util.ArrayList;

public class PersonCommentResponse extends BaseNextResponse {
    private ArrayList<GoodsCommentInfo> list;

    public ArrayList<GoodsCommentInfo> getList() {
        return list;
    }

    public void setList(ArrayList<GoodsCommentInfo> list) {
        this.list = list;
    }
}
