/*
 * Pairs an int end_flag with a list of FindContentBean; it has no base class and is not
 * Parcelable.
 */
package com.sytarel.anliku.network.response;

import java.util.List;

public class HomeList {
    private int end_flag;
    private List<FindContentBean> list;

    public int getEnd_flag() {
        return end_flag;
    }

    public void setEnd_flag(int end_flag) {
        this.end_flag = end_flag;
    }

    public List<FindContentBean> getList() {
        return list;
    }

    public void setList(List<FindContentBean> list) {
        this.list = list;
    }
}
