/*
 * Holds a list of WalletRechargeInfo entries on top of BaseNextResponse, the same paged base used
 * by the other list responses. The list stays null until set.
 */
package com.sytarel.anliku.network.response;

import com.sytarel.anliku.bean.WalletRechargeInfo;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseNextResponse;

import java.util.ArrayList;

public class WalletListResponse extends BaseNextResponse {
    private ArrayList<WalletRechargeInfo> list;

    public ArrayList<WalletRechargeInfo> getList() {
        return list;
    }

    public void setList(ArrayList<WalletRechargeInfo> list) {
        this.list = list;
    }
}
