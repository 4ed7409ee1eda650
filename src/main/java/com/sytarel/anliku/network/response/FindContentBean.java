/*
 * Holds one content item (cover, title, summary, price, counts, video link, purchase flag and
 * nested ResourceListBean entries) and makes it Parcelable so it can be written to and read back
 * from an Android Parcel. writeToParcel and the protected Parcel constructor handle all thirteen
 * fields in one identical order, and CREATOR routes Parcel reads to that constructor, including
 * when FindHome.GoodsRecBean rebuilds its list of these items. A maintainer adding a field must
 * add it to both methods at the same position.
 */
package com.sytarel.anliku.network.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FindContentBean implements Parcelable {

    /**
     * jbid : 激活id
     * cover : 封面图
     * summary : 内容简介
     * price : 价格
     * resource_num : 订阅人数
     * video_url : 视频地址
     * has_buy : 是否已购买（1是0否）
     * resource_list : ResourceListBean
     */

    private String jbid;
    /**
     * resource_type, period and img_square are absent from the key list above but are parcelled
     * and printed like the others.
     */
    private int resource_type;
    private String cover;
    private String title;
    private String summary;
    /**
     * price is kept as a String, not a number, so any arithmetic on it needs parsing by the
     * caller.
     */
    private String price;
    private int resource_num;
    private int view_count;
    private String video_url;
    private int has_buy;

    private String period;
    private String img_square;
    /**
     * Elements are ResourceListBean, parcelled through its own CREATOR as a typed list.
     */
    private List<ResourceListBean> resource_list;

    public String getImg_square() {
        return img_square;
    }

    public void setImg_square(String img_square) {
        this.img_square = img_square;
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

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getResource_num() {
        return resource_num;
    }

    public void setResource_num(int resource_num) {
        this.resource_num = resource_num;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public int getHas_buy() {
        return has_buy;
    }

    public void setHas_buy(int has_buy) {
        this.has_buy = has_buy;
    }

    public List<ResourceListBean> getResource_list() {
        return resource_list;
    }

    public void setResource_list(List<ResourceListBean> resource_list) {
        this.resource_list = resource_list;
    }

    /**
     * Leaves every field at its default: null strings and list, zero ints.
     */
    public FindContentBean() {
    }

    /**
     * Zero says the parcelled contents include no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.jbid);
        dest.writeInt(this.resource_type);
        dest.writeString(this.cover);
        dest.writeString(this.title);
        dest.writeString(this.summary);
        dest.writeString(this.price);
        dest.writeInt(this.resource_num);
        dest.writeInt(this.view_count);
        dest.writeString(this.video_url);
        dest.writeInt(this.has_buy);
        dest.writeString(this.period);
        dest.writeString(this.img_square);
        // writeTypedList writes the size and then each element's own writeToParcel without a class
        // name; a null list is written as size -1.
        dest.writeTypedList(this.resource_list);
    }

    /**
     * Reads fields in the same order writeToParcel wrote them; used only through CREATOR.
     */
    protected FindContentBean(Parcel in) {
        this.jbid = in.readString();
        this.resource_type = in.readInt();
        this.cover = in.readString();
        this.title = in.readString();
        this.summary = in.readString();
        this.price = in.readString();
        this.resource_num = in.readInt();
        this.view_count = in.readInt();
        this.video_url = in.readString();
        this.has_buy = in.readInt();
        this.period = in.readString();
        this.img_square = in.readString();
        // createTypedArrayList returns null when it reads size -1, so a null resource_list comes
        // back as null, unlike the lists read with readList in FindHome, which come back empty.
        this.resource_list = in.createTypedArrayList(ResourceListBean.CREATOR);
    }

    /**
     * Android finds this static field by name to rebuild instances; newArray only allocates an
     * array of nulls.
     */
    public static final Parcelable.Creator<FindContentBean> CREATOR = new Parcelable.Creator<FindContentBean>() {
        @Override
        public FindContentBean createFromParcel(Parcel source) {
            return new FindContentBean(source);
        }

        @Override
        public FindContentBean[] newArray(int size) {
            return new FindContentBean[size];
        }
    };

    /**
     * resource_list is printed through the list's own toString, which in turn uses each element's
     * toString.
     */
    @Override
    public String toString() {
        return "FindContentBean{" +
                "jbid='" + jbid + '\'' +
                ", resource_type=" + resource_type +
                ", cover='" + cover + '\'' +
                ", title='" + title + '\'' +
                ", summary='" + summary + '\'' +
                ", price='" + price + '\'' +
                ", resource_num=" + resource_num +
                ", view_count=" + view_count +
                ", video_url='" + video_url + '\'' +
                ", has_buy=" + has_buy +
                ", period='" + period + '\'' +
                ", img_square='" + img_square + '\'' +
                ", resource_list=" + resource_list +
                '}';
    }
}
