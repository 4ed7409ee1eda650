package com.sytarel.anliku.bean;

import java.io.Serializable;

/**
 * A local file picked for feedback. isAdd marks the "+" tile of the grid.
 */
public class FileInfo implements Serializable {

    private String path;
    private int type;           // 1 image, otherwise video
    private boolean isAdd;

    public FileInfo(String path, int type) {
        this.path = path;
        this.type = type;
    }

    public FileInfo(boolean isAdd) {
        this.isAdd = isAdd;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }

    public boolean isAdd() {
        return isAdd;
    }
}
