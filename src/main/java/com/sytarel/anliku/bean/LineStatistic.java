/*
 * Holds one study-time entry, a date string and a study_time count, for sending through Parcelable
 * or Java serialization.
 */
package com.sytarel.anliku.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class LineStatistic implements Serializable , Parcelable {

	private static final long serialVersionUID = -7777702975097636605L;
	/**
	 * Kept as text, so ordering or grouping by date depends on the format the producer uses.
	 */
	String date;
	int study_time;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getStudy_time() {
		return study_time;
	}

	public void setStudy_time(int study_time) {
		this.study_time = study_time;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// date is written before study_time, and the Parcel constructor reads them back in that
		// order; that constructor is the only one, so CREATOR builds every parceled copy.
		dest.writeString(this.date);
		dest.writeInt(this.study_time);
	}

	protected LineStatistic(Parcel in) {
		this.date = in.readString();
		this.study_time = in.readInt();
	}

	public static final Parcelable.Creator<LineStatistic> CREATOR = new Parcelable.Creator<LineStatistic>() {
		@Override
		public LineStatistic createFromParcel(Parcel source) {
			return new LineStatistic(source);
		}

		@Override
		public LineStatistic[] newArray(int size) {
			return new LineStatistic[size];
		}
	};
}
