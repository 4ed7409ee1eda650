/*
 * Wraps a ColumnListResponse as packages, so the column goods are read with
 * getPackages().getList(), and either step may return null.
 */
package com.sytarel.anliku.network.response;

import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

public class BigColumnResponse extends BaseResponse {

    private ColumnListResponse packages;

    public ColumnListResponse getPackages() {
        return packages;
    }

    public void setPackages(ColumnListResponse packages) {
        this.packages = packages;
    }
}
