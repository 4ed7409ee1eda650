/*
 * Simple holder for share text, links and an image URL, filled through setters and read through
 * getters. No field is checked or given a default, so unset values stay null.
 */
package com.sytarel.anliku.myview.share;

/**
 * Share content: WeChat and Moments use shareUrl, Weibo uses shareWeiBoUrl.
 */
public class ShareEntity {
    private String title;
    private String content;
    private String shareUrl;
    /**
     * Separate link for Weibo; the other share targets read shareUrl.
     */
    private String shareWeiBoUrl;
    private String picUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareWeiBoUrl() {
        return shareWeiBoUrl;
    }

    public void setShareWeiBoUrl(String shareWeiBoUrl) {
        this.shareWeiBoUrl = shareWeiBoUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
