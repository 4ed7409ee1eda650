/*
 * Holds SearchInfo results in goods_list and extends BaseNextResponse, as CollectListResponse
 * does.
 */
package com.sytarel.anliku.network.response;

import com.sytarel.anliku.bean.SearchInfo;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseNextResponse;

import java.util.ArrayList;

public class DiscoverSearchResponse extends BaseNextResponse {
    private ArrayList<SearchInfo> goods_list;

    public ArrayList<SearchInfo> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(ArrayList<SearchInfo> goods_list) {
        this.goods_list = goods_list;
    }
}
