/*
 * Carries a resource's progress and purchase flag between Android components through Parcelable,
 * and can also go through Java serialization. The fixed serialVersionUID keeps serialized copies
 * readable across changes that leave the fields compatible.
 */
package com.sytarel.anliku.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class DownloadInfoEntity implements Parcelable, Serializable {
 

	private static final long serialVersionUID = -8976745019881716292L;

	private String jbid;  //ID
	private int study_progress; //资源播放进度, 0 秒 (开始播放)
	private int has_buy; //是否购买, 1已购买，0 然按没买下.
	

 
	public String getJbid() {
		return jbid;
	}

	public void setJbid(String jbid) {
		this.jbid = jbid;
	}

	public int getStudy_progress() {
		return study_progress;
	}

	public void setStudy_progress(int study_progress) {
		this.study_progress = study_progress;
	}

	public int getHas_buy() {
		return has_buy;
	}

	public void setHas_buy(int has_buy) {
		this.has_buy = has_buy;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is jbid, study_progress, has_buy; the Parcel constructor reads in the same
		// order, and reordering either side alone mixes up the values.
		dest.writeString(this.jbid);
		dest.writeInt(this.study_progress);
		dest.writeInt(this.has_buy);
	}

	/**
	 * The only constructor, and protected, so outside this package and subclasses, instances come
	 * from CREATOR or deserialization.
	 */
	protected DownloadInfoEntity(Parcel in) {
		this.jbid = in.readString();
		this.study_progress = in.readInt();
		this.has_buy = in.readInt();
	}

	public static final Creator<DownloadInfoEntity> CREATOR = new Creator<DownloadInfoEntity>() {
		@Override
		public DownloadInfoEntity createFromParcel(Parcel source) {
			return new DownloadInfoEntity(source);
		}

		@Override
		public DownloadInfoEntity[] newArray(int size) {
			return new DownloadInfoEntity[size];
		}
	};
}
