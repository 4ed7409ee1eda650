/*
 * Holds the two pieces of share content, an image address and a message text; both fields are
 * package-private and null until set.
 */
package com.sytarel.anliku.bean;

import java.io.Serializable;

public class ShareInfo implements Serializable {
    String img_url; // 分享图片地址

    String invitation_word; //分享文案


    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getInvitation_word() {
        return invitation_word;
    }

    public void setInvitation_word(String invitation_word) {
        this.invitation_word = invitation_word;
    }
}
