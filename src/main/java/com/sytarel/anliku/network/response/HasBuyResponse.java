/*
 * Carries two result objects, a HasBuyGoods and a HasBuyAsset, on top of what BaseResponse holds.
 */
package com.sytarel.anliku.network.response;

import com.sytarel.anliku.bean.HasBuyAsset;
import com.sytarel.anliku.bean.HasBuyGoods;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

public class HasBuyResponse extends BaseResponse {
    /**
     * Both fields are package-private, so code in this package can read them without the getters.
     */
    HasBuyGoods goods;
    HasBuyAsset asset;

    public HasBuyGoods getGoods() {
        return goods;
    }

    public void setGoods(HasBuyGoods goods) {
        this.goods = goods;
    }

    public HasBuyAsset getAsset() {
        return asset;
    }

    public void setAsset(HasBuyAsset asset) {
        this.asset = asset;
    }
}
