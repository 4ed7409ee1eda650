package com.sytarel.anliku.mdlibrary;

import java.io.Serializable;

/**
 * A study record not yet reported successfully
 */
public class VideoReport implements Serializable {
    private String packageId;//course id
    private String jbid;//video id
    private long startTime;//start time
    private long endTime;//end time
    private int startNode;//start play position
    private int endNode;//end play position

    public VideoReport(String packageId, String jbid, long startTime, long endTime, int startNode, int endNode) {
        this.packageId = packageId;
        this.jbid = jbid;
        this.startTime = startTime;
        this.endTime = endTime;
        this.startNode = startNode;
        this.endNode = endNode;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getJbid() {
        return jbid;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getStartNode() {
        return startNode;
    }

    public int getEndNode() {
        return endNode;
    }
}
