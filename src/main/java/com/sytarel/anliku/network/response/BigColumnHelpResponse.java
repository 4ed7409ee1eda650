/*
 * Middle level of the big-column chain. It wraps one BigColumnHelpHelpResponse and is reached from
 * BigColumnDetailsResponse through its goods field.
 */
package com.sytarel.anliku.network.response;

import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

public class BigColumnHelpResponse extends BaseResponse {
    private BigColumnHelpHelpResponse packages;

    public BigColumnHelpHelpResponse getPackages() {
        return packages;
    }

    public void setPackages(BigColumnHelpHelpResponse packages) {
        this.packages = packages;
    }
}
