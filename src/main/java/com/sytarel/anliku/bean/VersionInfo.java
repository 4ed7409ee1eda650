package com.sytarel.anliku.bean;

import java.io.Serializable;

/**
 * The latest app version. Also posted blank on EventBus when the download has finished.
 */
public class VersionInfo implements Serializable {

    private String url;
    private String info;
    private int flag;           // 1 forced update

    public String getUrl() {
        return url;
    }

    public String getInfo() {
        return info;
    }

    public int getFlag() {
        return flag;
    }
}
