/*
 * Holds discover content: an AdResponse with its slideshow and video, a list of GoodsRecResponse
 * entries and a GroupInfo list. Reaching an ad's slides takes getAd().getSlideshow(), and either
 * step may return null.
 */
package com.sytarel.anliku.network.response;

import com.sytarel.anliku.bean.GroupInfo;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

import java.util.List;

public class DiscoverResponse extends BaseResponse {
    private AdResponse ad;
    private List<GoodsRecResponse> goods_rec_list;
    private List<GroupInfo> group_list;

    public List<GoodsRecResponse> getGoods_rec_list() {
        return goods_rec_list;
    }

    public void setGoods_rec_list(List<GoodsRecResponse> goods_rec_list) {
        this.goods_rec_list = goods_rec_list;
    }

    public AdResponse getAd() {
        return ad;
    }

    public void setAd(AdResponse ad) {
        this.ad = ad;
    }

    public List<GroupInfo> getGroup_list() {
        return group_list;
    }

    public void setGroup_list(List<GroupInfo> group_list) {
        this.group_list = group_list;
    }
}
