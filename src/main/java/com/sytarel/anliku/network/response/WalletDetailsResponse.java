/*
 * Wraps one WalletRechargeInfo under order_info on top of BaseResponse. The field has no default
 * and stays null until setOrder_info is called.
 */
package com.sytarel.anliku.network.response;

import com.sytarel.anliku.bean.WalletRechargeInfo;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

public class WalletDetailsResponse extends BaseResponse {
    private WalletRechargeInfo order_info;

    public WalletRechargeInfo getOrder_info() {
        return order_info;
    }

    public void setOrder_info(WalletRechargeInfo order_info) {
        this.order_info = order_info;
    }
}
