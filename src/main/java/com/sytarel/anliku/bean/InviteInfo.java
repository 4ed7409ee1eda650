/*
 * Holds the title, subtitle and web-page link that make up the invite-a-friend share content.
 */
package com.sytarel.anliku.bean;

import java.io.Serializable;

/**
 * The invite-a-friend share content.
 */
public class InviteInfo implements Serializable {

    private String title;
    private String sub_title;
    private String h5_url;

    public String getTitle() {
        return title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getH5_url() {
        return h5_url;
    }
}
