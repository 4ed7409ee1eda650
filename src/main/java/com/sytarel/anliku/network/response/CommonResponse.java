/*
 * Holds a VersionInfo, a Long t, invite info and a nested CommonResponse in data, so one instance
 * can wrap another of its own type.
 */
package com.sytarel.anliku.network.response;

import com.sytarel.anliku.bean.InviteInfo;
import com.sytarel.anliku.bean.VersionInfo;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

public class CommonResponse extends BaseResponse {
    private VersionInfo v;
    /**
     * A boxed Long, null until set; unboxing a null value into a long throws NullPointerException.
     */
    private Long t;
    /**
     * Package-private unlike the other fields, and typed as this same class, so nesting can go to
     * any depth.
     */
    CommonResponse data;
    private InviteInfo invite_info;

    public InviteInfo getInvite_info() {
        return invite_info;
    }

    public void setInvite_info(InviteInfo invite_info) {
        this.invite_info = invite_info;
    }

    public CommonResponse getData() {
        return data;
    }

    public void setData(CommonResponse data) {
        this.data = data;
    }

    public Long getT() {
        return t;
    }

    public void setT(Long t) {
        this.t = t;
    }

    public VersionInfo getV() {
        return v;
    }

    public void setV(VersionInfo v) {
        this.v = v;
    }
}
