package com.sytarel.anliku.network.response;

import com.sytarel.anliku.bean.GoodsInfo;
import com.sytarel.anliku.bean.GroupInfo;

import java.io.Serializable;
import java.util.List;

/**
 * A recommended group of the discover page (DiscoverResponse.goods_rec_list): the group and its
 * goods. Not a response of its own.
 */
public class GoodsRecResponse implements Serializable {

    private GroupInfo group_info;
    private List<GoodsInfo> goods_list;

    public GoodsRecResponse() {
    }

    public GroupInfo getGroup_info() {
        return group_info;
    }

    public List<GoodsInfo> getGoods_list() {
        return goods_list;
    }
}
