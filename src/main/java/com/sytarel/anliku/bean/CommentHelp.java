/*
 * Bundles a comment count with a flag for showing only featured comments. Each of the four
 * constructors sets either, both or neither value, and whatever is not passed stays at 0 or false.
 */
package com.sytarel.anliku.bean;

import java.io.Serializable;

public class CommentHelp implements Serializable {

    /**
     * 评论的数量
     */
    int size;
    /**
     * 是否只显示精彩评论
     */
    boolean isFine;

    public CommentHelp(boolean isFine) {
        this.isFine = isFine;
    }

    public boolean isFine() {
        return isFine;
    }

    public void setFine(boolean fine) {
        isFine = fine;
    }

    public CommentHelp(int size, boolean isFine) {
        this.size = size;
        this.isFine = isFine;
    }

    public CommentHelp() {
    }

    public CommentHelp(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
