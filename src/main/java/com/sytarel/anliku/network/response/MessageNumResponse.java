/*
 * Holds a single int count of unread items, on top of what BaseResponse holds.
 */
package com.sytarel.anliku.network.response;

import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

public class MessageNumResponse extends BaseResponse {
    private int unread_nums;

    public int getUnread_nums() {
        return unread_nums;
    }

    public void setUnread_nums(int unread_nums) {
        this.unread_nums = unread_nums;
    }
}
