/*
 * Holds one row of a ranking: a rank number, a logo link and a name. writeToParcel sends them in
 * the order rank_num, logo_url, com_name, and the protected constructor that CREATOR calls reads
 * them back in that order. A fixed serialVersionUID pins the Java serialization stream id. No
 * public constructor is declared, so code outside this package and its subclasses gets instances
 * only by unparcelling or by deserialization.
 */
package com.sytarel.anliku.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CompanyRankList implements Parcelable,Serializable {
    private static final long serialVersionUID = 2823290477422254221L;

    /**
     * rank_num	integer
     * required: true
     * description: 排名名次
     * logo_url	string
     * description: 公司logo
     * com_name	string
     * description: 公司名称
     */
    private int rank_num;
    private String logo_url;
    private String com_name;

    public int getRank_num() {
        return rank_num;
    }

    public void setRank_num(int rank_num) {
        this.rank_num = rank_num;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public String getCom_name() {
        return com_name;
    }

    public void setCom_name(String com_name) {
        this.com_name = com_name;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the three reads in the protected constructor.
        dest.writeInt(this.rank_num);
        dest.writeString(this.logo_url);
        dest.writeString(this.com_name);
    }

    protected CompanyRankList(Parcel in) {
        this.rank_num = in.readInt();
        this.logo_url = in.readString();
        this.com_name = in.readString();
    }

    public static final Creator<CompanyRankList> CREATOR = new Creator<CompanyRankList>() {
        @Override
        public CompanyRankList createFromParcel(Parcel source) {
            return new CompanyRankList(source);
        }

        @Override
        public CompanyRankList[] newArray(int size) {
            return new CompanyRankList[size];
        }
    };
}
