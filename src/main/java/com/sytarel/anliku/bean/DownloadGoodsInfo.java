/*
 * Describes one downloadable video inside a column: its URL, size, length, images and purchase
 * state. It also keeps fields the client sets for itself: play progress, download state and a
 * check mark. The constructor takes the media and image fields, while cover, has_buy, due_date,
 * playProgress, downloadState and isCheck are filled later through setters. Several fields are
 * declared between the methods, but Java still runs their initializers before the constructor
 * body, so their placement changes nothing.
 */
package com.sytarel.anliku.bean;

import java.io.Serializable;

public class DownloadGoodsInfo implements Serializable{
    /**
     * Whole units only; GoodsInfo keeps total_time as a double, so a value copied from there loses
     * its fraction, e.g. 95.7 becomes 95 after an int cast.
     */
    private   int       total_time;
    private   String    size;
    private   String    jbid;
    private   String    video_url;
    private   String    title;
    private   String    cover;

   private String img_square;
    private String img_square_color;
    public String getImg_square() {
        return img_square;
    }

    public void setImg_square(String img_square) {
        this.img_square = img_square;
    }

    public String getImg_square_color() {
        return img_square_color;
    }
    /**
     * Explicitly 0, the same value Java gives an unset int, so a new item reads as having no
     * progress until setPlayProgress runs.
     */
    private int playProgress = 0;

    public void setImg_square_color(String img_square_color) {
        this.img_square_color = img_square_color;
    }

    public DownloadGoodsInfo(int total_time, String size, String jbid, String video_url, String title, String img_square, String img_square_color) {
        this.total_time = total_time;
        this.size = size;
        this.jbid = jbid;
        this.video_url = video_url;
        this.title = title;
        this.img_square = img_square;
        this.img_square_color = img_square_color;
    }

    public long getDue_date() {
        return due_date;
    }

    public void setDue_date(long due_date) {
        this.due_date = due_date;
    }

    private long due_date = 0;

    public int getHas_buy() {
        return has_buy;
    }

    public void setHas_buy(int has_buy) {
        this.has_buy = has_buy;
    }

    private int has_buy = 0;

    public int getPlayProgress() {
        return playProgress;
    }

    public void setPlayProgress(int playProgress) {
        this.playProgress = playProgress;
    }

    public String getJbid() {
        return jbid;
    }
    public void setJbid(String jbid) {
        this.jbid = jbid;
    }
    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public int getTotal_time() {
        return total_time;
    }

    public void setTotal_time(int total_time) {
        this.total_time = total_time;
    }
    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    /**
     * Plain int with no constants in this class; it starts at 0 and only changes through
     * setDownloadState, so the meaning of each value lives with whoever calls that setter.
     */
    private int downloadState;

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * Starts false; changed only by setCheck, and printed first by toString.
     */
    private boolean isCheck;

    @Override
    public String toString() {
        return "DownloadGoodsInfo{" +
                "isCheck=" + isCheck +
                ", downloadState=" + downloadState +
                ", total_time=" + total_time +
                ", size='" + size + '\'' +
                ", jbid='" + jbid + '\'' +
                ", video_url='" + video_url + '\'' +
                ", title='" + title + '\'' +
                ", cover='" + cover + '\'' +
                ", img_square='" + img_square + '\'' +
                ", img_square_color='" + img_square_color + '\'' +
                ", playProgress=" + playProgress +
                ", has_buy=" + has_buy +
                ", due_date=" + due_date +
                '}';
    }


}
