package com.sytarel.anliku.network.response;

import com.sytarel.anliku.bean.ColumnGoodsInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The single resources of a member package (MemberResourceResponse.resource). Empty when the key
 * is missing, as callers read getList().size().
 */
public class MemberGoodsResponse implements Serializable {

    private ArrayList<ColumnGoodsInfo> list = new ArrayList<>();

    public ArrayList<ColumnGoodsInfo> getList() {
        return list;
    }
}
