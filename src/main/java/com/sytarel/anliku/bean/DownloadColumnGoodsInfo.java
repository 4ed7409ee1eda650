/*
 * Holds one downloadable course column together with its child items, which sit in videlList as
 * DownloadGoodsInfo entries. The two constructors fill different subsets of fields: one takes
 * cover, purchase flag and due date, the other takes the square image and its color. Any field a
 * constructor skips stays null or 0 until its setter runs. There is no no-argument constructor, so
 * any code building an instance goes through one of these two. No serialVersionUID is declared, so
 * the serialized version is computed from the class's members, and changing fields makes earlier
 * serialized copies unreadable.
 */
package com.sytarel.anliku.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DownloadColumnGoodsInfo implements Serializable {
    /**
     * jbid : 课程jbid
     * title : 标题
     * resource_type : 1
     * has_favorite : 0
     * is_free : 0
     * cover : 封面
     * videlList : 子资源
     */

    private String  jbid;
    private String  title;
    private int     resource_type;
    private int     has_favorite;
    private int     is_free;
    private String  cover;
    private String  img_square_color;
    private String  img_square;
    /**
     * Starts null in both constructors; the getter hands back this same list, so adding to what it
     * returns changes this object's children.
     */
    private ArrayList<DownloadGoodsInfo> videlList;
    /**
     *  内部使用
     *  标识是否全部下载
     */
    private int      isComplete;

    public String getImg_square() {
        return img_square;
    }

    public void setImg_square(String img_square) {
        this.img_square = img_square;
    }

    public String getImg_square_color() {
        return img_square_color;
    }

    public void setImg_square_color(String img_square_color) {
        this.img_square_color = img_square_color;
    }

    /**
     * 还可换次数.
     */
    private int renewal_count;

    public int getRenewal_count() {
        return renewal_count;
    }

    public void setRenewal_count(int renewal_count) {
        this.renewal_count = renewal_count;
    }

    /**
     * 是否购买
     * 1:是
     * 0:否
     */
    private int has_buy;

    public int getHas_buy() {
        return has_buy;
    }

    public void setHas_buy(int has_buy) {
        this.has_buy = has_buy;
    }

    /**
     设置的时间戳
     */
    private long due_date;

    public long getDue_date() {
        return due_date;
    }

    public void setDue_date(long due_date) {
        this.due_date = due_date;
    }

    public int getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(int isComplete) {
        this.isComplete = isComplete;
    }

    /**
     * Used where cover, has_buy and due_date are known; img_square, img_square_color, videlList
     * and the remaining flags are left at null or 0.
     */
    public DownloadColumnGoodsInfo(String jbid, String title, int resource_type, String cover, int has_buy, long due_date) {
        this.jbid = jbid;
        this.title = title;
        this.resource_type = resource_type;
        this.cover = cover;
        this.has_buy = has_buy;
        this.due_date = due_date;
    }

    /**
     * Used where the square image and its color are known; cover stays null, and has_buy and
     * due_date stay 0, so an instance built here reads as not bought until setHas_buy runs.
     */
    public DownloadColumnGoodsInfo(String jbid, String title, int resource_type, String img_square, String img_square_color) {
        this.jbid = jbid;
        this.title = title;
        this.resource_type = resource_type;
        this.img_square = img_square;
        this.img_square_color = img_square_color;
    }

    public String getJbid() {
        return jbid;
    }

    public void setJbid(String jbid) {
        this.jbid = jbid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getResource_type() {
        return resource_type;
    }

    public void setResource_type(int resource_type) {
        this.resource_type = resource_type;
    }

    public int getHas_favorite() {
        return has_favorite;
    }

    public void setHas_favorite(int has_favorite) {
        this.has_favorite = has_favorite;
    }

    public int getIs_free() {
        return is_free;
    }

    public void setIs_free(int is_free) {
        this.is_free = is_free;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public ArrayList<DownloadGoodsInfo> getVidelList() {
        return videlList;
    }

    public void setVidelList(ArrayList<DownloadGoodsInfo> videlList) {
        this.videlList = videlList;
    }

    @Override
    public String toString() {
        // videlList is printed through ArrayList's own toString, which calls each child
        // DownloadGoodsInfo's toString in turn, so the output grows with the number of children; a
        // null list prints as null.
        return "DownloadColumnGoodsInfo{" +
                "jbid='" + jbid + '\'' +
                ", title='" + title + '\'' +
                ", resource_type=" + resource_type +
                ", has_favorite=" + has_favorite +
                ", is_free=" + is_free +
                ", isComplete=" + isComplete +
                ", cover='" + cover + '\'' +
                ", img_square_color='" + img_square_color + '\'' +
                ", img_square='" + img_square + '\'' +
                ", renewal_count=" + renewal_count +
                ", has_buy=" + has_buy +
                ", due_date=" + due_date +
                ", videlList=" + videlList +
                '}';
    }
}
