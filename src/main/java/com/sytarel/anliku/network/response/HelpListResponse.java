/*
 * Holds a list of HelpInfo items on top of BaseResponse, the same list type FeedBackListResponse
 * uses.
 */
package com.sytarel.anliku.network.response;

import com.sytarel.anliku.bean.HelpInfo;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

import java.util.ArrayList;

public class HelpListResponse extends BaseResponse {
    private ArrayList<HelpInfo> list;
    public ArrayList<HelpInfo> getList() {
        return list;
    }
    public void setList(ArrayList<HelpInfo> list) {
        this.list = list;
    }
}
