/*
 * Holds the CollectInfo entries in goods_list and extends BaseNextResponse rather than
 * BaseResponse, as DiscoverSearchResponse and ExchangeListResponse also do.
 */
package com.sytarel.anliku.network.response;

import com.sytarel.anliku.bean.CollectInfo;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseNextResponse;

import java.util.ArrayList;

public class CollectListResponse extends BaseNextResponse {

    private ArrayList<CollectInfo> goods_list;

    public ArrayList<CollectInfo> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(ArrayList<CollectInfo> goods_list) {
        this.goods_list = goods_list;
    }
}
