package com.sytarel.anliku.network.response;

import com.sytarel.anliku.bean.GoodsInfo;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseNextResponse;

import java.util.ArrayList;

/**
 * One page of goods of a discover group; paging state is in BaseNextResponse.
 */
public class DiscoverMoreResponse extends BaseNextResponse {

    private ArrayList<GoodsInfo> goods_list;

    public ArrayList<GoodsInfo> getGoods_list() {
        return goods_list;
    }
}
