package com.sytarel.anliku.bean;

import java.io.Serializable;

/**
 * A row of the study-time or progress ranking.
 */
public class RankingTime implements Serializable {

    private String name;
    private String avatar;
    private String show_text;
    private int rank_num;
    private String progress;        // progress, numeric string
    private String total_duration;  // study time, numeric string

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getShow_text() {
        return show_text;
    }

    public int getRank_num() {
        return rank_num;
    }

    public String getProgress() {
        return progress;
    }

    public String getTotal_duration() {
        return total_duration;
    }
}
