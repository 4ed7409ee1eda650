/*
 * Carries a single change_token string, which stays null until setChange_token is called.
 */
package com.sytarel.anliku.network.response;

import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

public class ChangePhoneResponse extends BaseResponse {
    private String change_token;

    public String getChange_token() {
        return change_token;
    }

    public void setChange_token(String change_token) {
        this.change_token = change_token;
    }
}
