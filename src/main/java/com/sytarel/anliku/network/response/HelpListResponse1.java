/*
 * Same shape as HelpListResponse, but its list holds HelpInfo1 items instead of HelpInfo.
 */
package com.sytarel.anliku.network.response;

import com.sytarel.anliku.bean.HelpInfo1;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

import java.util.ArrayList;

public class HelpListResponse1 extends BaseResponse {
    private ArrayList<HelpInfo1> list;
    public ArrayList<HelpInfo1> getList() {
        return list;
    }
    public void setList(ArrayList<HelpInfo1> list) {
        this.list = list;
    }
}
