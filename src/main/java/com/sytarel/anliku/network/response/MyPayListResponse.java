/*
 * Response body that carries a list of GoodsInfo, alongside the fields of BaseResponse.
 */
package com.sytarel.anliku.network.response;

import com.sytarel.anliku.bean.GoodsInfo;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

import java.util.ArrayList;

/**
 * The goods the user has bought.
 */
public class MyPayListResponse extends BaseResponse {

    /**
     * No default list is assigned, so it stays null unless it is set.
     */
    private ArrayList<GoodsInfo> list;

    public ArrayList<GoodsInfo> getList() {
        return list;
    }
}
