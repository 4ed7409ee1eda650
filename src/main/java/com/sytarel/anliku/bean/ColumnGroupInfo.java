/*
 * Names one group of a column; the name comes from the constructor or setter and is returned
 * unchanged, and the no-argument constructor leaves it null.
 */
package com.sytarel.anliku.bean;

import java.io.Serializable;

public class ColumnGroupInfo implements Serializable {

    /**
     * "name": "分组1"
     */
    public ColumnGroupInfo(String name) {
        this.name = name;
    }

    public ColumnGroupInfo() {
    }

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
