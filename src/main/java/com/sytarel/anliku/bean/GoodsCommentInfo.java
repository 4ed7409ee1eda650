/*
 * Bundles a resource's details with its comment details in one serializable object; neither field
 * is set at construction, so both read null until set.
 */
package com.sytarel.anliku.bean;

import java.io.Serializable;

public class GoodsCommentInfo implements Serializable {

	private GoodsInfo resource_info;// 资源详情信息
	private CommentInfo cmt_info;// 评论详情,当资源有评论时有值，没有则为空

	public GoodsInfo getResource_info() {
		return resource_info;
	}

	public void setResource_info(GoodsInfo resource_info) {
		this.resource_info = resource_info;
	}

	public CommentInfo getCmt_info() {
		return cmt_info;
	}

	public void setCmt_info(CommentInfo cmt_info) {
		this.cmt_info = cmt_info;
	}

}
