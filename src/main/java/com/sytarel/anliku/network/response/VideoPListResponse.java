/*
 * A Serializable holder for a list of VideoP. Serializing it works only if VideoP is serializable
 * as well.
 */
package com.sytarel.anliku.network.response;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoPListResponse implements Serializable{
    private ArrayList<VideoP> list;

    public ArrayList<VideoP> getList() {
        return list;
    }

    public void setList(ArrayList<VideoP> list) {
        this.list = list;
    }
}
