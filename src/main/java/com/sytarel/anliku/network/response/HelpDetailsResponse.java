/*
 * Holds a single HelpInfo under info, on top of what BaseResponse holds.
 */
package com.sytarel.anliku.network.response;

import com.sytarel.anliku.bean.HelpInfo;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

public class HelpDetailsResponse extends BaseResponse {
    private HelpInfo info;

    public HelpInfo getInfo() {
        return info;
    }

    public void setInfo(HelpInfo info) {
        this.info = info;
    }
}
