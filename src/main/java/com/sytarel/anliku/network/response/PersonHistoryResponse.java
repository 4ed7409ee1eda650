/*
 * Holds a list of VideoHistory entries on top of whatever BaseNextResponse carries. The list has
 * no default and stays null until setList is called.
 */
package com.sytarel.anliku.network.response;

import com.sytarel.anliku.bean.VideoHistory;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseNextResponse;

import java.util.ArrayList;

public class PersonHistoryResponse extends BaseNextResponse {
    private ArrayList<VideoHistory> list;

    public ArrayList<VideoHistory> getList() {
        return list;
    }

    public void setList(ArrayList<VideoHistory> list) {
        this.list = list;
    }
}
