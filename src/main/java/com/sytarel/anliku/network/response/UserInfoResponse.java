/*
 * Response body that holds a User profile, the comment and favorite counts, and an enterprise
 * flag, each read back through a getter.
 */
package com.sytarel.anliku.network.response;

import com.sytarel.anliku.mdlibrary.User;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

/**
 * The user's profile plus the counts kept outside it.
 */
public class UserInfoResponse extends BaseResponse {

    private User info;
    /**
     * Primitive ints, so any count that is never set reads as 0.
     */
    private int comment_num;
    private int favorite_num;
    private int is_com_user;    // 1 enterprise user

    public User getInfo() {
        return info;
    }

    public int getComment_num() {
        return comment_num;
    }

    public int getFavorite_num() {
        return favorite_num;
    }

    public int getIs_com_user() {
        return is_com_user;
    }
}
