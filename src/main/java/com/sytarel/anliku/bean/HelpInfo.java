/*
 * Holds one help article or feedback entry: its id, title, body text, time and image list.
 */
package com.sytarel.anliku.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A help article or a feedback entry.
 */
public class HelpInfo implements Serializable {

    private String jbid;
    private String title;
    private String content;
    private long time;
    private ArrayList<String> img_list;

    public String getJbid() {
        return jbid;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    /**
     * Returns the stored list itself, which is null if it was never set.
     */
    public ArrayList<String> getImg_list() {
        return img_list;
    }
}
