/*
 * Holds two string lists, com_study and com_custom. Its name lacks the Response suffix the other
 * classes here use, though it extends BaseResponse the same way.
 */
package com.sytarel.anliku.network.response;

import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

import java.util.List;

public class Enterprise extends BaseResponse {
    private List<String> com_study;
    private List<String> com_custom;

    public List<String> getCom_study() {
        return com_study;
    }

    public void setCom_study(List<String> com_study) {
        this.com_study = com_study;
    }

    public List<String> getCom_custom() {
        return com_custom;
    }

    public void setCom_custom(List<String> com_custom) {
        this.com_custom = com_custom;
    }
}
