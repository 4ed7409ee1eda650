/*
 * Wraps a single purchase flag, has_buy, in a serializable object.
 */
package com.sytarel.anliku.bean;

import java.io.Serializable;

public class HasBuyAsset implements Serializable{

	int has_buy;

	public int getHas_buy() {
		return has_buy;
	}

	public void setHas_buy(int has_buy) {
		this.has_buy = has_buy;
	}
	
}
