package com.sytarel.anliku.mdlibrary;

import java.io.Serializable;

/**
 * 未上报成功的学习记录
 */
public class VideoReport implements Serializable {
    private String packageId;//课程id
    private String jbid;//视频id
    private long startTime;//开始时间
    private long endTime;//结束时间
    private int startNode;//开始播放位置
    private int endNode;//结束播放位置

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
