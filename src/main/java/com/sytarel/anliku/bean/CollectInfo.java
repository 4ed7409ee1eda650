/*
 * Holds a favourited column: id, title, square image and its colour, resource type, episode count,
 * collect time, and the resources of it the user favourited.
 */
package com.sytarel.anliku.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A favourited column with the resources of it the user favourited.
 */
public class CollectInfo implements Serializable {

    private String goods_id;
    private String title;
    private String img_square;
    private String img_square_color;
    private int resource_type;
    private int num;                    // number of collected episodes
    /**
     * A boxed Long, so it can be null when absent, unlike the int fields, which default to 0.
     */
    private Long time;                  // collect time (seconds)
    private ArrayList<GoodsInfo> resource_list;

    public String getGoods_id() {
        return goods_id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_square() {
        return img_square;
    }

    public String getImg_square_color() {
        return img_square_color;
    }

    public int getResource_type() {
        return resource_type;
    }

    public int getNum() {
        return num;
    }

    public Long getTime() {
        return time;
    }

    /**
     * Returns the stored list itself, not a copy; changes a caller makes show up in this object.
     */
    public ArrayList<GoodsInfo> getResource_list() {
        return resource_list;
    }
}
