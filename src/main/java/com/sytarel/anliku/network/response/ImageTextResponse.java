/*
 * Bundles one GoodsInfo with two further GoodsInfo lists and a nested CommentInfoResponse, on top
 * of what BaseResponse holds.
 */
package com.sytarel.anliku.network.response;

import com.sytarel.anliku.bean.GoodsInfo;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

import java.util.ArrayList;

public class ImageTextResponse extends BaseResponse {
    private GoodsInfo info;
    /**
     * parent_goods and rec_goods share the GoodsInfo type; only the field name tells them apart.
     */
    private ArrayList<GoodsInfo> parent_goods;
    private ArrayList<GoodsInfo> rec_goods;
    /**
     * The comment field is itself a response type nested inside this one.
     */
    private CommentInfoResponse comment;

    public ArrayList<GoodsInfo> getParent_goods() {
        return parent_goods;
    }

    public void setParent_goods(ArrayList<GoodsInfo> parent_goods) {
        this.parent_goods = parent_goods;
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
