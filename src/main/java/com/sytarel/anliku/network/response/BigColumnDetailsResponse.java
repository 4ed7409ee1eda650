/*
 * Groups the parts of a big-column detail result. The goods field leads down a chain of nested
 * classes to the column title list, and the other fields hold a CommentInfoResponse, a recommended
 * goods list and the item's own GoodsInfo. Getters return the stored references directly, so a
 * change to a returned list also changes this object.
 */
package com.sytarel.anliku.network.response;

import com.sytarel.anliku.bean.GoodsInfo;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

import java.util.ArrayList;

public class BigColumnDetailsResponse extends BaseResponse {

    private BigColumnHelpResponse goods;
    private CommentInfoResponse comment;
    private ArrayList<GoodsInfo>  rec_goods;
    private GoodsInfo info;

    public BigColumnHelpResponse getGoods() {
        return goods;
    }

    public void setGoods(BigColumnHelpResponse goods) {
        this.goods = goods;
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
