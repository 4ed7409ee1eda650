/*
 * Holds a list of HelpInfo items; unlike HelpListResponse, which carries the same list type, it
 * extends BaseNextResponse rather than BaseResponse.
 */
package com.sytarel.anliku.network.response;

import com.sytarel.anliku.bean.HelpInfo;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseNextResponse;

import java.util.ArrayList;

public class FeedBackListResponse extends BaseNextResponse {
    private ArrayList<HelpInfo> list;
    public ArrayList<HelpInfo> getList() {
        return list;
    }
    public void setList(ArrayList<HelpInfo> list) {
        this.list = list;
    }
}
