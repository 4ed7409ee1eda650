/*
 * Describes one course entry (id, type, title, cover and square cover, a due date, and study
 * counts and progress) with getters and setters. It supports Java serialization with a fixed
 * serialVersionUID, and Parcelable. In the parcel, writeToParcel sends the ten fields in the order
 * jbid, resource_type, title, cover, img_square_color, img_square, due_date, resource_num,
 * study_num, study_progress, which is not the declaration order, and the protected constructor
 * reads them in exactly that order. CREATOR builds new objects through that constructor.
 */
package com.sytarel.anliku.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CourseEntity implements Serializable,Parcelable {

    private static final long serialVersionUID = -5523915438332480476L;

    /**
     * jbid	string
     * required: true
     * description: 课程或专栏或视频id
     * title	string
     * description: 课程或专栏或视频标题
     * cover	string
     * description: 封面链接地址
     * due_date	long
     */
    private String jbid;
    private int resource_type;
    private String title;
    private String cover;
    /**
     * Stored as a long and parcelled with writeLong, but setDue_date takes an int, so a value set
     * through the setter stays within int range (about ±2.1 billion); only the parcel path or
     * deserialization can place a larger value here.
     */
    private long due_date;
    /**
     * The counts and progress are ints and stay 0 when never set.
     */
    private int resource_num;
    private int study_num;
    private int study_progress;
    private String img_square_color;
    private String img_square;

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


    public String getJbid() {
        return jbid;
    }

    public void setJbid(String jbid) {
        this.jbid = jbid;
    }

    public int getResource_type() {
        return resource_type;
    }

    public void setResource_type(int resource_type) {
        this.resource_type = resource_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public long getDue_date() {
        return due_date;
    }

    /**
     * The int argument widens to long on assignment, so 86400 is stored as 86400L with no loss.
     */
    public void setDue_date(int due_date) {
        this.due_date = due_date;
    }

    public int getResource_num() {
        return resource_num;
    }

    public void setResource_num(int resource_num) {
        this.resource_num = resource_num;
    }

    public int getStudy_num() {
        return study_num;
    }

    public void setStudy_num(int study_num) {
        this.study_num = study_num;
    }

    public int getStudy_progress() {
        return study_progress;
    }

    public void setStudy_progress(int study_progress) {
        this.study_progress = study_progress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The square-cover fields follow cover here rather than in declaration order, so the
        // constructor reads them at this same position; any other read order misaligns every later
        // value.
        dest.writeString(this.jbid);
        dest.writeInt(this.resource_type);
        dest.writeString(this.title);
        dest.writeString(this.cover);
        dest.writeString(this.img_square_color);
        dest.writeString(this.img_square);
        dest.writeLong(this.due_date);
        dest.writeInt(this.resource_num);
        dest.writeInt(this.study_num);
        dest.writeInt(this.study_progress);
    }

    public CourseEntity() {
    }

    protected CourseEntity(Parcel in) {
        this.jbid = in.readString();
        this.resource_type = in.readInt();
        this.title = in.readString();
        this.cover = in.readString();
        this.img_square_color = in.readString();
        this.img_square = in.readString();
        // readLong matches writeLong, keeping the full 64-bit value that was parcelled.
        this.due_date = in.readLong();
        this.resource_num = in.readInt();
        this.study_num = in.readInt();
        this.study_progress = in.readInt();
    }

    /**
     * Parcelable requires this static field: the platform finds it by name when unparcelling, and
     * createFromParcel builds through the protected constructor.
     */
    public static final Parcelable.Creator<CourseEntity> CREATOR = new Parcelable.Creator<CourseEntity>() {
        @Override
        public CourseEntity createFromParcel(Parcel source) {
            return new CourseEntity(source);
        }

        @Override
        public CourseEntity[] newArray(int size) {
            return new CourseEntity[size];
        }
    };
}
