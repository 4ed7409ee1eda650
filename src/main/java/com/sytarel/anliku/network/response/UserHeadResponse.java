package com.sytarel.anliku.network.response;

import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

/**
 * The new avatar URL after a change of avatar.
 */
public class UserHeadResponse extends BaseResponse {

    private String avatar;

    public String getAvatar() {
        return avatar;
    }
}
