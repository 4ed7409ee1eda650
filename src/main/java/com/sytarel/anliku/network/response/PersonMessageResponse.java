/*
 * Carries one MessageInfo in info, a list of MessageInfo in list and an offset kept as a String,
 * all on top of BaseNextResponse. The three fields are independent, have no defaults and each
 * stays null until its own setter runs.
 */
package com.sytarel.anliku.network.response;

import com.sytarel.anliku.bean.MessageInfo;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseNextResponse;

import java.util.ArrayList;

public class PersonMessageResponse extends BaseNextResponse {
    private String offset;

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    private MessageInfo info;
    private ArrayList<MessageInfo> list;

    public MessageInfo getInfo() {
        return info;
    }

    public void setInfo(MessageInfo info) {
        this.info = info;
    }

    public ArrayList<MessageInfo> getList() {
        return list;
    }

    public void setList(ArrayList<MessageInfo> list) {
        this.list = list;
    }
}
