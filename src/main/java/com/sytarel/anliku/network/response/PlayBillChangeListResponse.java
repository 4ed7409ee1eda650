/*
 * Holds a list of ShareInfo entries in background_list and a single qr_code string alongside what
 * BaseNextResponse provides. Both are plain fields with no checks, so either is null if never set.
 */
package com.sytarel.anliku.network.response;

import com.sytarel.anliku.bean.ShareInfo;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseNextResponse;

import java.util.ArrayList;

public class PlayBillChangeListResponse extends BaseNextResponse {
    private ArrayList<ShareInfo> background_list;

    public ArrayList<ShareInfo> getBackground_list() {
        return background_list;
    }

    public void setBackground_list(ArrayList<ShareInfo> background_list) {
        this.background_list = background_list;
    }

    private String qr_code;

    public String getQr_code() {
        return qr_code;
    }

    public void setQr_code(String qr_code) {
        this.qr_code = qr_code;
    }
}
