/*
 * Holds one user comment: author avatar and nickname, text, time and two status flags.
 */
package com.sytarel.anliku.bean;

import java.io.Serializable;

/**
 * A user comment (学习心得).
 */
public class CommentInfo implements Serializable {

    private String avatar;
    private String nickname;
    private String content;
    /**
     * Seconds, not milliseconds; multiply by 1000 before using it with java.util.Date, e.g. 1000
     * becomes 1000000 ms.
     */
    private long time;          // seconds
    private int is_rec;         // 1 featured
    private int is_verify;      // review status

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public int getIs_rec() {
        return is_rec;
    }

    public int getIs_verify() {
        return is_verify;
    }
}
