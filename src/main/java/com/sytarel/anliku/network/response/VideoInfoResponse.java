/*
 * Groups the data for a single video or goods page: the item itself in info, its parent goods,
 * recommended goods, a referring goods entry, package columns and a nested comment block. It
 * extends BaseResponse. Every field is an independent nullable holder with no defaults, so each
 * part may be absent on its own and callers check each before use.
 */
package com.sytarel.anliku.network.response;

import com.sytarel.anliku.bean.ColumnGoodsInfo;
import com.sytarel.anliku.bean.GoodsInfo;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

import java.util.ArrayList;

public class VideoInfoResponse extends BaseResponse {
    private ArrayList<ColumnGoodsInfo> package_column;

    public ArrayList<ColumnGoodsInfo> getPackage_column() {
        return package_column;
    }

    public void setPackage_column(ArrayList<ColumnGoodsInfo> package_column) {
        this.package_column = package_column;
    }

    private GoodsInfo referer_goods;

    public GoodsInfo getReferer_goods() {
        return referer_goods;
    }

    public void setReferer_goods(GoodsInfo referer_goods) {
        this.referer_goods = referer_goods;
    }

    private ArrayList<GoodsInfo> parent_goods;

    public ArrayList<GoodsInfo> getParent_goods() {
        return parent_goods;
    }

    public void setParent_goods(ArrayList<GoodsInfo> parent_goods) {
        this.parent_goods = parent_goods;
    }

    /**
     * The comment section reuses a whole CommentInfoResponse object nested inside this response,
     * rather than a plain list.
     */
    private CommentInfoResponse comment;

    public CommentInfoResponse getComment() {
        return comment;
    }

    public void setComment(CommentInfoResponse comment) {
        this.comment = comment;
    }

    private ArrayList<GoodsInfo> rec_goods;

    public ArrayList<GoodsInfo> getRec_goods() {
        return rec_goods;
    }

    public void setRec_goods(ArrayList<GoodsInfo> rec_goods) {
        this.rec_goods = rec_goods;
    }

    /**
     * This is the main item; the lists above it are related entries.
     */
    private GoodsInfo info;

    public GoodsInfo getInfo() {
        return info;
    }

    public void setInfo(GoodsInfo info) {
        this.info = info;
    }
}
