/*
 * Same shape as ExchangeHelp: one goods record and one order record, both null until their setters
 * run.
 */
package com.sytarel.anliku.bean;

import java.io.Serializable;

public class OrderHelp implements Serializable {
	GoodsInfo goods_info;
	OrderInfo order_info;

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

}
