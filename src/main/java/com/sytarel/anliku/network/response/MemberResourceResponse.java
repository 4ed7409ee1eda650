/*
 * Pairs a MemberGoodsResponse with a MemberColumnResponse; it is used nested as the goods field of
 * MemberDetailsResponse.
 */
package com.sytarel.anliku.network.response;

import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

public class MemberResourceResponse extends BaseResponse {
    private MemberGoodsResponse resource;
    /**
     * Named packages, but typed as MemberColumnResponse.
     */
    private MemberColumnResponse packages;

    public MemberGoodsResponse getResource() {
        return resource;
    }

    public void setResource(MemberGoodsResponse resource) {
        this.resource = resource;
    }

    public MemberColumnResponse getPackages() {
        return packages;
    }

    public void setPackages(MemberColumnResponse packages) {
        this.packages = packages;
    }
}
