/*
 * Bundles one GoodsInfo, a GoodsInfo list, a nested CommentInfoResponse, a MemberResourceResponse
 * and a User, on top of what BaseResponse holds.
 */
package com.sytarel.anliku.network.response;

import com.sytarel.anliku.bean.GoodsInfo;
import com.sytarel.anliku.mdlibrary.User;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

import java.util.ArrayList;

public class MemberDetailsResponse extends BaseResponse {
    private GoodsInfo info;
    private ArrayList<GoodsInfo> rec_goods;
    private CommentInfoResponse comment;
    /**
     * Holds a MemberResourceResponse, which itself extends BaseResponse and in turn holds resource
     * and packages parts.
     */
    private MemberResourceResponse goods;
    /**
     * User comes from the mdlibrary package rather than from the app's own bean package.
     */
    private User user;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public MemberResourceResponse getGoods() {
        return goods;
    }

    public void setGoods(MemberResourceResponse goods) {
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
