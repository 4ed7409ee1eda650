/*
 * Carries the login result: a token, a bind_token, an int is_show_tag and two int binding flags,
 * on top of what BaseResponse holds.
 */
package com.sytarel.anliku.network.response;

import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

public class LoginResponse extends BaseResponse {
    private String token;
    /**
     * Plain int; a newly made instance holds 0 here and in both binding flags, which the comments
     * below read as no.
     */
    private int is_show_tag;
    /**
     * Kept apart from token and exposed by its own getter.
     */
    private String bind_token;
    private int bind_wx_flag;             //    绑定微信标志（0否，1是）
    private int bind_phone_flag;      //绑定手机号码标志（0否，1是）

    public int getIs_show_tag() {
        return is_show_tag;
    }

    public void setIs_show_tag(int is_show_tag) {
        this.is_show_tag = is_show_tag;
    }

    public int getBind_wx_flag() {
        return bind_wx_flag;
    }

    public void setBind_wx_flag(int bind_wx_flag) {
        this.bind_wx_flag = bind_wx_flag;
    }

    public int getBind_phone_flag() {
        return bind_phone_flag;
    }

    public void setBind_phone_flag(int bind_phone_flag) {
        this.bind_phone_flag = bind_phone_flag;
    }

    public String getBind_token() {
        return bind_token;
    }

    public void setBind_token(String bind_token) {
        this.bind_token = bind_token;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
