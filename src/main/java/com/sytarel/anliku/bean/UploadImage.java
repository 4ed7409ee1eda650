/*
 * Describes one local image to upload: its path, the storage key, and the token and domain used
 * for the upload. The four constructor values are never changed. Only imageUrl is set, through
 * setImageUrl, and it is null until then.
 */
package com.sytarel.anliku.bean;

import java.io.Serializable;

/**
 * One image queued for the Qiniu upload. imageUrl is set once it is uploaded.
 */
public class UploadImage implements Serializable {

    private String path;
    private String key;
    private String token;
    private String domain;
    private String imageUrl;

    public UploadImage(String path, String key, String token, String domain) {
        this.path = path;
        this.key = key;
        this.token = token;
        this.domain = domain;
    }

    public String getPath() {
        return path;
    }

    public String getKey() {
        return key;
    }

    public String getToken() {
        return token;
    }

    public String getDomain() {
        return domain;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * The only mutator; nothing checks the value, so a null here clears the stored URL again.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
