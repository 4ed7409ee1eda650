/*
 * Groups what a column detail result carries: the column's resource goods, a CommentInfoResponse
 * with its count and list, recommended goods, the item's GoodsInfo and its PackageInfo. Unlike
 * BigColumnDetailsResponse, the resources here are a flat ColumnGoodsInfo list rather than a
 * nested chain.
 */
package com.sytarel.anliku.network.response;

import com.sytarel.anliku.bean.ColumnGoodsInfo;
import com.sytarel.anliku.bean.GoodsInfo;
import com.sytarel.anliku.bean.PackageInfo;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

import java.util.ArrayList;

public class ColumnDetailsResponse extends BaseResponse {
    /**
     * Stored exactly as setResource receives it and null until set, so callers need to check it
     * before iterating.
     */
    private ArrayList<ColumnGoodsInfo> resource;
    private CommentInfoResponse comment;
    /**
     * Declared as ArrayList rather than List, so the setter only accepts that concrete type.
     */
    private ArrayList<GoodsInfo>  rec_goods;
    private GoodsInfo info;
    private PackageInfo package_info;

    public PackageInfo getPackage_info() {
        return package_info;
    }

    public void setPackage_info(PackageInfo package_info) {
        this.package_info = package_info;
    }

    public ArrayList<ColumnGoodsInfo> getResource() {
        return resource;
    }

    public void setResource(ArrayList<ColumnGoodsInfo> resource) {
        this.resource = resource;
    }

    public CommentInfoResponse getComment() {
        return comment;
    }

    public void setComment(CommentInfoResponse comment) {
        this.comment = comment;
    }

    public ArrayList<GoodsInfo> getRec_goods() {
        return rec_goods;
    }

    public void setRec_goods(ArrayList<GoodsInfo> rec_goods) {
        this.rec_goods = rec_goods;
    }

    public GoodsInfo getInfo() {
        return info;
    }

    public void setInfo(GoodsInfo info) {
        this.info = info;
    }
}
