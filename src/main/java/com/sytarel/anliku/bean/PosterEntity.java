/*
 * Carries a poster's cover image, resource type and resource id, either through Parcelable between
 * Android components or through Java serialization with a fixed serialVersionUID.
 */
package com.sytarel.anliku.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PosterEntity implements Parcelable, Serializable {

	private static final long serialVersionUID = 3793712831658185145L;
	private String cover;//封面
	private int resource_type;//1:文章，2：音频，5：系列课程，3：视频
	private String jbid;//id
	 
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

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is cover, resource_type, jbid, and the protected Parcel constructor reads in
		// that same order; since it is the only constructor, outside code gets instances from
		// CREATOR or deserialization.
		dest.writeString(this.cover);
		dest.writeInt(this.resource_type);
		dest.writeString(this.jbid);
	}

	protected PosterEntity(Parcel in) {
		this.cover = in.readString();
		this.resource_type = in.readInt();
		this.jbid = in.readString();
	}

	public static final Creator<PosterEntity> CREATOR = new Creator<PosterEntity>() {
		@Override
		public PosterEntity createFromParcel(Parcel source) {
			return new PosterEntity(source);
		}

		@Override
		public PosterEntity[] newArray(int size) {
			return new PosterEntity[size];
		}
	};
}
