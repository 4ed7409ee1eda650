/*
 * Holds one advertisement or banner entry: a cover image, a square cover, a resource type with its
 * id, and two link fields, filled through setters or from a Parcel. writeToParcel and the
 * protected Parcel constructor move all six fields in one fixed order (cover, resource_type, jbid,
 * url, img_square, redirect_url), and CREATOR hands incoming parcels to that constructor, so the
 * two lists must change together. Java serialization is a separate path that writes every
 * non-transient field by reflection.
 */
package com.sytarel.anliku.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AdInfo implements Serializable,Parcelable{
    /**
     * cover (string): 封面跳转连接 ,
     * resource_type (integer, optional): 资源类型 ,
     * jbid (string, optional): 资源id 课程id或者专栏id ,
     * url (string, optional): 跳转连接
     */
    String cover;
    /**
     * A primitive, so a type missing from the source is 0, and that 0 is written and read back
     * unchanged through the parcel.
     */
    int resource_type;
    String jbid;
    String url;
    String img_square;//方形封面

    public String getRedirect_url() {
        return redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    String redirect_url;//跳转连接
    public String getImg_square() {
        return img_square;
    }

    public void setImg_square(String img_square) {
        this.img_square = img_square;
    }
    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getResource_type() {
        return resource_type;
    }

    public void setResource_type(int resource_type) {
        this.resource_type = resource_type;
    }

    public String getJbid() {
        return jbid;
    }

    public void setJbid(String jbid) {
        this.jbid = jbid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public AdInfo() {
    }

    @Override
    public int describeContents() {
        // Zero because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format: the constructor below reads the same six values in the
        // same sequence, and a field added or moved on one side only shifts every later read onto
        // the wrong field.
        dest.writeString(this.cover);
        dest.writeInt(this.resource_type);
        dest.writeString(this.jbid);
        dest.writeString(this.url);
        dest.writeString(this.img_square);
        dest.writeString(this.redirect_url);
    }

    protected AdInfo(Parcel in) {
        this.cover = in.readString();
        this.resource_type = in.readInt();
        this.jbid = in.readString();
        this.url = in.readString();
        this.img_square = in.readString();
        this.redirect_url = in.readString();
    }

    /**
     * Parcelable requires this static field: the platform finds it by name to rebuild AdInfo
     * objects and arrays when unparcelling, and createFromParcel delegates to the protected
     * constructor.
     */
    public static final Parcelable.Creator<AdInfo> CREATOR = new Parcelable.Creator<AdInfo>() {
        @Override
        public AdInfo createFromParcel(Parcel source) {
            return new AdInfo(source);
        }

        @Override
        public AdInfo[] newArray(int size) {
            return new AdInfo[size];
        }
    };
}
