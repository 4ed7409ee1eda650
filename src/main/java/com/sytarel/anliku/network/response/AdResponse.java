/*
 * Holds an ad payload: an int type, a list of slideshow entries and a single video entry, each
 * read and written through a plain getter and setter.
 */
package com.sytarel.anliku.network.response;

import com.sytarel.anliku.bean.AdInfo;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

import java.util.List;

public class AdResponse extends BaseResponse {
    /**
     * Zero until set, since it is a primitive int; nothing in this class gives its values any
     * meaning.
     */
    private int type;
    private List<AdInfo> slideshow;
    private AdInfo video;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<AdInfo> getSlideshow() {
        return slideshow;
    }

    public void setSlideshow(List<AdInfo> slideshow) {
        this.slideshow = slideshow;
    }

    public AdInfo getVideo() {
        return video;
    }

    public void setVideo(AdInfo video) {
        this.video = video;
    }
}
