/*
 * Holds a list of OrderHelp items and, like FeedBackListResponse, extends BaseNextResponse instead
 * of BaseResponse.
 */
package com.sytarel.anliku.network.response;

import com.sytarel.anliku.bean.OrderHelp;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseNextResponse;

import java.util.ArrayList;

public class OrderListResponse extends BaseNextResponse {
    private ArrayList<OrderHelp> list;
    public ArrayList<OrderHelp> getList() {
        return list;
    }
    public void setList(ArrayList<OrderHelp> list) {
        this.list = list;
    }
}
