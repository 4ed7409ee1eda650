/*
 * Bundles a GoodsInfo, an OrderInfo and a list of OrderUserInfo entries, on top of what
 * BaseResponse holds.
 */
package com.sytarel.anliku.network.response;

import com.sytarel.anliku.bean.GoodsInfo;
import com.sytarel.anliku.bean.OrderInfo;
import com.sytarel.anliku.bean.OrderUserInfo;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

import java.util.ArrayList;

public class OrderDetailResponse extends BaseResponse {
    /**
     * Fields have no access modifier, so code in the same package can read and change them without
     * the accessors.
     */
    GoodsInfo goods_info;
    OrderInfo order_info;
    /**
     * gift_list holds OrderUserInfo entries, one per gift recipient record.
     */
    ArrayList<OrderUserInfo> gift_list;

    public GoodsInfo getGoods_info() {
        return goods_info;
    }

    public void setGoods_info(GoodsInfo goods_info) {
        this.goods_info = goods_info;
    }

    public OrderInfo getOrder_info() {
        return order_info;
    }

    public void setOrder_info(OrderInfo order_info) {
        this.order_info = order_info;
    }

    public ArrayList<OrderUserInfo> getGift_list() {
        return gift_list;
    }

    public void setGift_list(ArrayList<OrderUserInfo> gift_list) {
        this.gift_list = gift_list;
    }
}
