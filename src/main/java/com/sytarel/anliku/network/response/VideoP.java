package com.sytarel.anliku.network.response;

import java.io.Serializable;

/**
 * The purchase state of a downloaded video, for playing it offline.
 */
public class VideoP implements Serializable {

    private String course_id;
    private String resource_id;
    private int has_buy;        // 1 purchased
    private long due_date;      // expiry time (seconds), 0 never expires

    public String getCourse_id() {
        return course_id;
    }

    public String getResource_id() {
        return resource_id;
    }

    public int getHas_buy() {
        return has_buy;
    }

    public long getDue_date() {
        return due_date;
    }
}
