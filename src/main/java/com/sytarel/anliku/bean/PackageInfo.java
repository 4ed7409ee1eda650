/*
 * Holds a package's purchase flag, renewal count and due date.
 */
package com.sytarel.anliku.bean;

import java.io.Serializable;

public class PackageInfo implements Serializable {

	private int has_buy;
	private int renewal_count;
	/**
	 * An int here, while DownloadColumnGoodsInfo and DownloadGoodsInfo keep due_date as a long, so
	 * values copied from those need a narrowing cast.
	 */
	private int due_date;

	public int getRenewal_count() {
		return renewal_count;
	}

	public void setRenewal_count(int renewal_count) {
		this.renewal_count = renewal_count;
	}

	public int getHas_buy() {
		return has_buy;
	}

	public void setHas_buy(int has_buy) {
		this.has_buy = has_buy;
	}

	public int getDue_date() {
		return due_date;
	}

	public void setDue_date(int due_date) {
		this.due_date = due_date;
	}
	
	
	
}
