package com.sytarel.anliku.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A column row of a big column or member package, with the goods of the column in child_list.
 * Not a subclass of GoodsInfo/ColumnGoodsInfo: MemberListAdapter tells rows apart by instanceof.
 */
public class ColumnTitleInfo implements Serializable {

    private String jbid;
    private String title;
    private int resource_type;
    private int renewal_count;
    private ArrayList<ColumnGoodsInfo> child_list;

    public String getJbid() {
        return jbid;
    }

    public String getTitle() {
        return title;
    }

    public int getResource_type() {
        return resource_type;
    }

    public int getRenewal_count() {
        return renewal_count;
    }

    public ArrayList<ColumnGoodsInfo> getChild_list() {
        return child_list;
    }

    /**
     * Fills the column's goods loaded later; the same list getChild_list() returns.
     */
    public void setList(ArrayList<ColumnGoodsInfo> list) {
        this.child_list = list;
    }
}
