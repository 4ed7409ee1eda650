/*
 * Carries one item of a column listing (id, title, type, favorite and free flags, cover images,
 * video link, view text, duration and size) as plain fields with getters, setters and a debugging
 * toString. It implements only Serializable, with no Parcel support, so Java serialization is its
 * single built-in encoding and writes every non-transient field by reflection. No serialVersionUID
 * is declared, so the stream id is computed from the class shape. No constructor is declared, and
 * the implicit default leaves strings null and ints 0.
 */
package com.sytarel.anliku.bean;

import java.io.Serializable;

public class ColumnGoodsInfo implements Serializable {

    /**
     * jbid (string): 资源id ,
     * title (string): 资源标题 ,
     * resource_type (integer): 资源类型：1:文档 2:音频 3:视频 4:网页 5:专栏 ,
     * has_favorite (integer, optional): 是否已收藏：0：否 1：是 ,
     * is_free  (integer, optional): 是否免费：0：收费 1：免费 ,
     * cover (string): 封面链接 ,
     * img_video_patch (string): 视频路径 ,
     * sweats (string): 视频浏览人数,
     * total_time (integer, optional): 文档总页数
     */
    private String jbid;
    private String title;
    private int resource_type;
    /**
     * The flags are ints rather than booleans; a fresh object holds 0 in has_favorite and is_free,
     * which by the codes listed above reads as not favorited and charged.
     */
    private int has_favorite;
    private int is_free;
    private String cover;
    private String img_video_patch;
    /**
     * The view count is kept as text, so no parsing or number check happens here; whatever string
     * the source supplies is returned as is, and null when never set.
     */
    private String sweats;
    /**
     * An int, so a value missing from the source becomes 0 rather than null.
     */
    private int total_time;
    private String img_square_color;//图片的底色
    private String img_square;//方形封面
    /**
     * The video link, play duration and size are all strings with no format enforced in this
     * class.
     */
    private String video_url;
    private String play_duration;
    private String size;

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getPlay_duration() {
        return play_duration;
    }

    public void setPlay_duration(String play_duration) {
        this.play_duration = play_duration;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getImg_square_color() {
        return img_square_color;
    }

    public void setImg_square_color(String img_square_color) {
        this.img_square_color = img_square_color;
    }
    public String getImg_square() {
        return img_square;
    }

    public void setImg_square(String img_square) {
        this.img_square = img_square;
    }
    public String getImg_video_patch() {
        return img_video_patch;
    }

    public void setImg_video_patch(String img_video_patch) {
        this.img_video_patch = img_video_patch;
    }

    public int getTotal_time() {
        return total_time;
    }

    public void setTotal_time(int total_time) {
        this.total_time = total_time;
    }

    public int getIs_free() {
        return is_free;
    }

    public void setIs_free(int is_free) {
        this.is_free = is_free;
    }

    public int getHas_favorite() {
        return has_favorite;
    }

    public void setHas_favorite(int has_favorite) {
        this.has_favorite = has_favorite;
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

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSweats() {
        return sweats;
    }

    public void setSweats(String sweats) {
        this.sweats = sweats;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and ints are not, and a null string prints as
        // 'null'. For example, jbid null and title "A" give ColumnGoodsInfo{jbid='null',
        // title='A', resource_type=0, ...}. Each of the fourteen fields appears, so a new field
        // shows up here only if it is added to this chain.
        return "ColumnGoodsInfo{" +
                "jbid='" + jbid + '\'' +
                ", title='" + title + '\'' +
                ", resource_type=" + resource_type +
                ", has_favorite=" + has_favorite +
                ", is_free=" + is_free +
                ", cover='" + cover + '\'' +
                ", img_video_patch='" + img_video_patch + '\'' +
                ", sweats='" + sweats + '\'' +
                ", total_time=" + total_time +
                ", img_square_color='" + img_square_color + '\'' +
                ", img_square='" + img_square + '\'' +
                ", video_url='" + video_url + '\'' +
                ", play_duration='" + play_duration + '\'' +
                ", size='" + size + '\'' +
                '}';
    }
}
