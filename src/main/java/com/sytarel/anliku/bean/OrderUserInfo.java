/*
 * Holds the avatar, nickname and time of one receiver of a gifted order.
 */
package com.sytarel.anliku.bean;

import java.io.Serializable;

/**
 * A receiver of a gifted order.
 */
public class OrderUserInfo implements Serializable {

    private String avatar;
    private String nickname;
    private long time;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public long getTime() {
        return time;
    }
}
