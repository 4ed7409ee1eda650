package com.sytarel.anliku.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The "included in these courses" row of a detail list.
 */
public class ImageTextIncludeInfo implements Serializable {

    private ArrayList<GoodsInfo> list;

    public ImageTextIncludeInfo(ArrayList<GoodsInfo> list) {
        this.list = list;
    }

    public ArrayList<GoodsInfo> getList() {
        return list;
    }
}
