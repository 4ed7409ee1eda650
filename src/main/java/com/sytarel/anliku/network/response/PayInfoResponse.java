/*
 * Carries an order id with two payment payloads, alipay_info as a raw String and wxpay_info as a
 * WxPayInfo object.
 */
package com.sytarel.anliku.network.response;

import com.sytarel.anliku.bean.WxPayInfo;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

public class PayInfoResponse extends BaseResponse {
    private String order_id;
    /**
     * Unlike wxpay_info, this is not parsed into fields here; it stays a single string.
     */
    private String alipay_info;
    private WxPayInfo wxpay_info;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getAlipay_info() {
        return alipay_info;
    }

    public void setAlipay_info(String alipay_info) {
        this.alipay_info = alipay_info;
    }

    public WxPayInfo getWxpay_info() {
        return wxpay_info;
    }

    public void setWxpay_info(WxPayInfo wxpay_info) {
        this.wxpay_info = wxpay_info;
    }
}
