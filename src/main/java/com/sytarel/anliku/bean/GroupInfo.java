/*
 * Holds one group's id, name, icon and ui_type, and passes between Android components through
 * Parcelable. Unlike the Parcel-only beans in this package, it also has a public no-argument
 * constructor, so code can build one and fill it with setters.
 */
package com.sytarel.anliku.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupInfo implements Parcelable {

	private String jbid;
	private String name;
	private String icon;

	private int ui_type;

	public int getUi_type() {
		return ui_type;
	}

	public void setUi_type(int ui_type) {
		this.ui_type = ui_type;
	}

	public String getJbid() {
		return jbid;
	}

	public void setJbid(String jbid) {
		this.jbid = jbid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order is jbid, name, icon, ui_type, matching the Parcel constructor's reads; a field
		// added here must be added there at the same position.
		dest.writeString(this.jbid);
		dest.writeString(this.name);
		dest.writeString(this.icon);
		dest.writeInt(this.ui_type);
	}

	public GroupInfo() {
	}

	protected GroupInfo(Parcel in) {
		this.jbid = in.readString();
		this.name = in.readString();
		this.icon = in.readString();
		this.ui_type = in.readInt();
	}

	public static final Parcelable.Creator<GroupInfo> CREATOR = new Parcelable.Creator<GroupInfo>() {
		@Override
		public GroupInfo createFromParcel(Parcel source) {
			return new GroupInfo(source);
		}

		@Override
		public GroupInfo[] newArray(int size) {
			return new GroupInfo[size];
		}
	};
}
