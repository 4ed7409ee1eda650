package com.sytarel.anliku.bean;

import java.io.Serializable;

/**
 * A message of the message centre. MessageInfo(1) is the footer row of the list; a blank one is
 * also posted on EventBus when the unread count changes.
 */
public class MessageInfo implements Serializable {

    private String jbid;
    private String title;
    private String tag_name;
    private String content;
    private String url;
    private String resource_id;
    private int type;
    private int resource_type;
    private int read_flag;      // 0 unread
    private int is_foot;        // 1 list footer
    private long time;

    public MessageInfo() {
    }

    public MessageInfo(int isFoot) {
        this.is_foot = isFoot;
    }

    public String getJbid() {
        return jbid;
    }

    public String getTitle() {
        return title;
    }

    public String getTag_name() {
        return tag_name;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getResource_id() {
        return resource_id;
    }

    public int getType() {
        return type;
    }

    public int getResource_type() {
        return resource_type;
    }

    public int getRead_flag() {
        return read_flag;
    }

    public void setRead_flag(int read_flag) {
        this.read_flag = read_flag;
    }

    public int getIs_foot() {
        return is_foot;
    }

    public long getTime() {
        return time;
    }
}
