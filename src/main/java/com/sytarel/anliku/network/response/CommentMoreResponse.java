/*
 * Holds comments in two lists, a main list and a rec list, along with a total count and an offset
 * string. It extends BaseNextResponse rather than BaseResponse.
 */
package com.sytarel.anliku.network.response;

import com.sytarel.anliku.bean.CommentInfo;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseNextResponse;

import java.util.ArrayList;

public class CommentMoreResponse extends BaseNextResponse {
    /**
     * Kept as a String, so any offset value is passed through without being parsed.
     */
    private String offset;
    private ArrayList<CommentInfo> rec;
    private ArrayList<CommentInfo> list;
    /**
     * An int, so it reads 0 when unset and can never be null, unlike the lists.
     */
    private int total_nums;

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public int getTotal_nums() {
        return total_nums;
    }

    public void setTotal_nums(int total_nums) {
        this.total_nums = total_nums;
    }

    public ArrayList<CommentInfo> getList() {
        return list;
    }

    public void setList(ArrayList<CommentInfo> list) {
        this.list = list;
    }

    public ArrayList<CommentInfo> getRec() {
        return rec;
    }

    public void setRec(ArrayList<CommentInfo> rec) {
        this.rec = rec;
    }
}
