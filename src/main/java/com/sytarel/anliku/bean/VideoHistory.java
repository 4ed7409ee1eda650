/*
 * Holds the last played video or one learning record: ids, texts, image links, the video URL and
 * several play times. Most fields have setters. img_square, img_square_color, resource_type and
 * running_time only have getters, so they are set outside normal construction and not changed
 * through this class.
 */
package com.sytarel.anliku.bean;

import java.io.Serializable;

/**
 * The last played video and a learning record. Kept as Gson JSON in SharedPreferences and
 * returned by the history list. Times are in seconds.
 */
public class VideoHistory implements Serializable {

    private String jbid;
    private String package_id;
    private String resource_id;
    private String title;
    private String content;
    private String cover;
    private String img_video_patch;
    private String img_square;
    private String img_square_color;
    private String video_url;
    private int resource_type;
    /**
     * An int, while play_duration is a long; they are separate fields, and setting one never
     * updates the other.
     */
    private int running_time;       // watched up to (seconds)
    private long play_duration;     // play progress
    /**
     * A double, unlike the other times, so converting it to long truncates, e.g. 59.6 becomes 59.
     */
    private double total_time;      // duration
    /**
     * A boxed Long, so it can be null when unset. end_time, node_start and node_end are primitive
     * longs that read 0 when unset, so code telling "unset" from 0 only works for this field.
     */
    private Long start_time;
    private long end_time;
    private long node_start;
    private long node_end;

    /**
     * Explicit empty constructor: every field starts as null, 0 or 0.0 and is filled in through
     * the setters.
     */
    public VideoHistory() {
    }

    public String getJbid() {
        return jbid;
    }

    public void setJbid(String jbid) {
        this.jbid = jbid;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public String getResource_id() {
        return resource_id;
    }

    public void setResource_id(String resource_id) {
        this.resource_id = resource_id;
    }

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

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getImg_video_patch() {
        return img_video_patch;
    }

    public void setImg_video_patch(String img_video_patch) {
        this.img_video_patch = img_video_patch;
    }

    public String getImg_square() {
        return img_square;
    }

    public String getImg_square_color() {
        return img_square_color;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public int getResource_type() {
        return resource_type;
    }

    public int getRunning_time() {
        return running_time;
    }

    public long getPlay_duration() {
        return play_duration;
    }

    public void setPlay_duration(long play_duration) {
        this.play_duration = play_duration;
    }

    public double getTotal_time() {
        return total_time;
    }

    public void setTotal_time(double total_time) {
        this.total_time = total_time;
    }

    public Long getStart_time() {
        return start_time;
    }

    /**
     * Accepts null, which clears the start time; getStart_time then returns null, and unboxing it
     * throws NullPointerException.
     */
    public void setStart_time(Long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public long getNode_start() {
        return node_start;
    }

    public void setNode_start(long node_start) {
        this.node_start = node_start;
    }

    public long getNode_end() {
        return node_end;
    }

    public void setNode_end(long node_end) {
        this.node_end = node_end;
    }
}
