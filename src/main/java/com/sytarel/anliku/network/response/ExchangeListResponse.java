/*
 * Holds ExchangeHelp entries in list and extends BaseNextResponse, like CollectListResponse and
 * DiscoverSearchResponse.
 */
package com.sytarel.anliku.network.response;

import com.sytarel.anliku.bean.ExchangeHelp;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseNextResponse;

import java.util.ArrayList;

public class ExchangeListResponse extends BaseNextResponse {
    private ArrayList<ExchangeHelp> list;

    public ArrayList<ExchangeHelp> getList() {
        return list;
    }

    public void setList(ArrayList<ExchangeHelp> list) {
        this.list = list;
    }
}
