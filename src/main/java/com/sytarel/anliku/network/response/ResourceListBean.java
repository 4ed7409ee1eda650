/*
 * A Parcelable holder for one resource entry, made of three strings, two ints and a pair of
 * square-image strings. writeToParcel and the Parcel constructor form a matched pair: one writes
 * the seven fields in a fixed order and the other reads them back in that same order. CREATOR is
 * how Android rebuilds instances when they cross an Intent or Bundle.
 */
package com.sytarel.anliku.network.response;

import android.os.Parcel;
import android.os.Parcelable;

public class ResourceListBean implements Parcelable {

    private String jbid;
    private String title;
    private int resource_type;
    private int is_free;
    private String cover;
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

    public void setImg_square_color(String img_square_color) {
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

    /**
     * The no-argument constructor leaves every field at its Java default, meaning null strings and
     * zero ints, so instances can be built and filled through setters.
     */
    public ResourceListBean() {

    }


    @Override
    public int describeContents() {
        // Returning 0 reports that the parcel holds no file descriptors, which fits because only
        // strings and ints are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.jbid);
        parcel.writeString(this.title);
        parcel.writeInt(this.resource_type);
        parcel.writeInt(this.is_free);
        parcel.writeString(this.cover);
        parcel.writeString(this.img_square);
        parcel.writeString(this.img_square_color);
    }

    /**
     * This reads the values back in exactly the order writeToParcel wrote them. Parcel values are
     * read positionally, so this sequence must stay in step with the writer.
     */
    protected ResourceListBean(Parcel parcel) {
        this.jbid = parcel.readString();
        this.title = parcel.readString();
        this.resource_type = parcel.readInt();
        this.is_free = parcel.readInt();
        this.cover = parcel.readString();
        img_square = parcel.readString();
        img_square_color = parcel.readString();
    }

    /**
     * Android calls createFromParcel to rebuild a single instance. It calls newArray to size an
     * array, whose slots all start out null.
     */
    public static final Creator<ResourceListBean> CREATOR = new Creator<ResourceListBean>() {
        @Override
        public ResourceListBean createFromParcel(Parcel parcel) {
            return new ResourceListBean(parcel);
        }

        @Override
        public ResourceListBean[] newArray(int i) {
            return new ResourceListBean[i];
        }
    };
}
