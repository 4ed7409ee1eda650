/*
 * Pairs a comment list with a total count. The two are stored separately, so total_nums need not
 * equal the list's size; for example, 120 may come with only 10 comments.
 */
package com.sytarel.anliku.network.response;

import com.sytarel.anliku.bean.CommentInfo;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

import java.util.ArrayList;

public class CommentInfoResponse extends BaseResponse {
    private int total_nums;
    private ArrayList<CommentInfo> list;

    public ArrayList<CommentInfo> getList() {
        return list;
    }

    public void setList(ArrayList<CommentInfo> list) {
        this.list = list;
    }

    public int getTotal_nums() {
        return total_nums;
    }

    public void setTotal_nums(int total_nums) {
        this.total_nums = total_nums;
    }
}
