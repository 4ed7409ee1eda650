/*
 * Describes one resource item, one of the listed types (document, audio, video, page or column),
 * together with the user's buy, favorite and study state, as fields with getters and setters. It
 * has two encodings: Java serialization, pinned by a fixed serialVersionUID, and Parcelable. In
 * the parcel, writeToParcel sends all thirty fields in one fixed order, and both readFromParcel
 * and the protected Parcel constructor read them back in that same order. CREATOR builds new
 * objects through the constructor, while readFromParcel refills an existing one. The only logic
 * beyond storage is getPlay_duration, which reports an unset progress as "0".
 */
package com.sytarel.anliku.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

public class CompanyGoodsInfo implements Parcelable,Serializable {

    /**
     * A fixed stream id, so Java deserialization accepts streams written under this same value
     * instead of one computed from the class shape, which would change whenever fields change.
     */
    private static final long serialVersionUID = 5220722607269785438L;

    /**
     * resource_id	string
     * required: true
     * cover	string
     * required: true
     * description: 封面链接地址
     * img_video_patch	string
     * description: 视频或者专栏的预览图 （为空则不显示）
     * video_url	string
     * description: 视频的预览图 （为空则不显示）
     * title	string
     * 课程或专栏或视频标题
     * summary	string
     * 概览描述
     * price	number
     * description: 价格 -1不显示价格 0免费 >0 具体价格
     * period	integer
     * description: 课时期限
     * view_count	integer
     * description: 浏览次数
     * has_favorite	integer
     * description: 是否已收藏：0：否 1：是
     * resource_type	string
     * description: 资源类型：1^pdf 2^音频 3^视频 4^h5 5^专栏
     * content	string
     * description: 专栏介绍
     * total_chapters	long
     * description: 章节数
     * publish_time	long
     * description: 最后一次上新时间
     * renewal_count	integer
     * description: 续期次数
     * free_content_flag	integer
     * description: 0 无免费内容 1 有免费内容
     * has_buy	integer
     * description: 用户是否已购买，0 未购买 1已购买
     * preview_flag	integer
     * description: 课程试听标签 1：有试听课程 0 : 无试听课程
     * total_duration	integer
     * description: 总时长
     */
    private String resource_id;
    /**
     * resource_id and jbid are both string ids and both go through the parcel; nothing in this
     * class links one to the other.
     */
    private String jbid;
    private String img_square_color;
    private String img_square;
    private String title;
    private String summary;
    private String cover;
    private String img_video_patch;
    private String video_url;
    /**
     * Kept as text, so the meanings listed above (-1, 0, positive) must be parsed by the caller;
     * this class checks no format.
     */
    private String price;
    private String period;
    private String content;
    /**
     * The counters and 0/1 flags are primitives, so a value missing from the source stays 0, which
     * for has_favorite, has_buy, free_content_flag and preview_flag is the "no" case.
     */
    private int view_count;
    private int has_favorite;
    private int resource_type;
    private int has_buy;
    private int renewal_count;
    private int total_chapters;
    private int free_content_flag;
    private int preview_flag;
    /**
     * A double, moved with writeDouble and readDouble, unlike the string duration fields further
     * down.
     */
    private double total_time;
    private String size;
    private String h5_url;//h5专属字段

    public String getResource_num() {
        return resource_num;
    }

    public void setResource_num(String resource_num) {
        this.resource_num = resource_num;
    }

    public String getStudy_num() {
        return study_num;
    }

    public void setStudy_num(String study_num) {
        this.study_num = study_num;
    }

    public int getStudy_progress() {
        return study_progress;
    }

    public void setStudy_progress(int study_progress) {
        this.study_progress = study_progress;
    }

    /**
     * The study counts are strings while the progress is an int; all three are parcelled after
     * h5_url in that order.
     */
    private String resource_num;
    private String study_num;
    private int study_progress;

    public String getStudy_total_time() {
        return study_total_time;
    }

    public void setStudy_total_time(String study_total_time) {
        this.study_total_time = study_total_time;
    }

    private String study_total_time;//我的课程中 已学习时长

    public String getTotal_duration() {
        return total_duration;
    }

    public void setTotal_duration(String total_duration) {
        this.total_duration = total_duration;
    }

    private String total_duration;
    private String play_duration;//视频播放进度

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so a caller parsing the result as a
     * number never gets null. For example, unset gives "0" and "125" gives "125". The raw field,
     * not this result, is what writeToParcel sends.
     */
    public String getPlay_duration() {
        // 无进度时按 "0" 返回
        if (TextUtils.isEmpty(play_duration)) {
            return "0";
        }
        return play_duration;
    }

    public void setPlay_duration(String play_duration) {
        this.play_duration = play_duration;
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

    /**
     * Boxed rather than primitive, so unlike the int fields it can be null when the source has no
     * time.
     */
    private Long publish_time;

    public String getResource_id() {
        return resource_id;
    }

    public void setResource_id(String resource_id) {
        this.resource_id = resource_id;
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

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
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

    public String getImg_video_patch() {
        return img_video_patch;
    }

    public void setImg_video_patch(String img_video_patch) {
        this.img_video_patch = img_video_patch;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public int getView_count() {
        return view_count;
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
    }

    public int getHas_favorite() {
        return has_favorite;
    }

    public void setHas_favorite(int has_favorite) {
        this.has_favorite = has_favorite;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(Long publish_time) {
        this.publish_time = publish_time;
    }

    public int getHas_buy() {
        return has_buy;
    }

    public void setHas_buy(int has_buy) {
        this.has_buy = has_buy;
    }

    public int getRenewal_count() {
        return renewal_count;
    }

    public void setRenewal_count(int renewal_count) {
        this.renewal_count = renewal_count;
    }

    public int getTotal_chapters() {
        return total_chapters;
    }

    public void setTotal_chapters(int total_chapters) {
        this.total_chapters = total_chapters;
    }

    public int getFree_content_flag() {
        return free_content_flag;
    }

    public void setFree_content_flag(int free_content_flag) {
        this.free_content_flag = free_content_flag;
    }

    public int getPreview_flag() {
        return preview_flag;
    }

    public void setPreview_flag(int preview_flag) {
        this.preview_flag = preview_flag;
    }

    public double getTotal_time() {
        return total_time;
    }

    public void setTotal_time(double total_time) {
        this.total_time = total_time;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getH5_url() {
        return h5_url;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }

    @Override
    public int describeContents() {
        // Zero because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these thirty writes is the parcel format. readFromParcel and the Parcel
        // constructor repeat it exactly, so inserting or moving one write without the matching
        // read makes every later read land on the wrong field, for example a string's bytes being
        // taken as resource_type.
        dest.writeString(this.resource_id);
        dest.writeString(this.jbid);
        dest.writeString(this.title);
        dest.writeString(this.summary);
        dest.writeInt(this.resource_type);
        dest.writeString(this.cover);
        dest.writeString(this.img_video_patch);
        dest.writeString(this.video_url);
        dest.writeString(this.price);
        dest.writeString(this.period);
        dest.writeInt(this.view_count);
        dest.writeInt(this.has_favorite);
        dest.writeString(this.content);
        // writeValue stores a type tag before the value, so a null publish_time survives the round
        // trip, which writeLong could not carry.
        dest.writeValue(this.publish_time);
        dest.writeInt(this.has_buy);
        dest.writeInt(this.renewal_count);
        dest.writeInt(this.total_chapters);
        dest.writeInt(this.free_content_flag);
        dest.writeInt(this.preview_flag);
        // Written as a double, so the reader must call readDouble at this same position.
        dest.writeDouble(this.total_time);
        dest.writeString(this.size);
        dest.writeString(this.h5_url);
        dest.writeString(this.resource_num);
        dest.writeString(this.study_num);
        dest.writeInt(this.study_progress);
        dest.writeString(this.study_total_time);
        dest.writeString(this.total_duration);
        // Sent from the field, not through getPlay_duration, so an unset value stays null after
        // the round trip and only the getter turns it into "0".
        dest.writeString(this.play_duration);
        dest.writeString(this.img_square_color);
        dest.writeString(this.img_square);
    }

    /**
     * Refills an existing object from a parcel, overwriting every field in the same order as
     * writeToParcel. The Parcel constructor does the same for new objects, so the two bodies must
     * stay identical. CREATOR only uses the constructor.
     */
    public void readFromParcel(Parcel source) {
        this.resource_id = source.readString();
        this.jbid = source.readString();
        this.title = source.readString();
        this.summary = source.readString();
        this.resource_type = source.readInt();
        this.cover = source.readString();
        this.img_video_patch = source.readString();
        this.video_url = source.readString();
        this.price = source.readString();
        this.period = source.readString();
        this.view_count = source.readInt();
        this.has_favorite = source.readInt();
        this.content = source.readString();
        // readValue with Long's class loader returns the boxed Long, or null when null was
        // written, matching the writeValue call above.
        this.publish_time = (Long) source.readValue(Long.class.getClassLoader());
        this.has_buy = source.readInt();
        this.renewal_count = source.readInt();
        this.total_chapters = source.readInt();
        this.free_content_flag = source.readInt();
        this.preview_flag = source.readInt();
        this.total_time = source.readDouble();
        this.size = source.readString();
        this.h5_url = source.readString();
        this.resource_num = source.readString();
        this.study_num = source.readString();
        this.study_progress = source.readInt();
        this.study_total_time = source.readString();
        this.total_duration = source.readString();
        this.play_duration = source.readString();
        this.img_square_color = source.readString();
        this.img_square = source.readString();
    }

    public CompanyGoodsInfo() {
    }

    /**
     * Protected, so CREATOR, subclasses and this package can build an object from a parcel; each
     * read mirrors writeToParcel one for one.
     */
    protected CompanyGoodsInfo(Parcel in) {
        this.resource_id = in.readString();
        this.jbid = in.readString();
        this.title = in.readString();
        this.summary = in.readString();
        this.resource_type = in.readInt();
        this.cover = in.readString();
        this.img_video_patch = in.readString();
        this.video_url = in.readString();
        this.price = in.readString();
        this.period = in.readString();
        this.view_count = in.readInt();
        this.has_favorite = in.readInt();
        this.content = in.readString();
        this.publish_time = (Long) in.readValue(Long.class.getClassLoader());
        this.has_buy = in.readInt();
        this.renewal_count = in.readInt();
        this.total_chapters = in.readInt();
        this.free_content_flag = in.readInt();
        this.preview_flag = in.readInt();
        this.total_time = in.readDouble();
        this.size = in.readString();
        this.h5_url = in.readString();
        this.resource_num = in.readString();
        this.study_num = in.readString();
        this.study_progress = in.readInt();
        this.study_total_time = in.readString();
        this.total_duration = in.readString();
        this.play_duration = in.readString();
        this.img_square_color = in.readString();
        this.img_square = in.readString();
    }

    /**
     * Looked up by name when unparcelling. createFromParcel builds through the protected
     * constructor, and newArray gives typed arrays of the requested size with null entries.
     */
    public static final Creator<CompanyGoodsInfo> CREATOR = new Creator<CompanyGoodsInfo>() {
        @Override
        public CompanyGoodsInfo createFromParcel(Parcel source) {
            return new CompanyGoodsInfo(source);
        }

        @Override
        public CompanyGoodsInfo[] newArray(int size) {
            return new CompanyGoodsInfo[size];
        }
    };
}
