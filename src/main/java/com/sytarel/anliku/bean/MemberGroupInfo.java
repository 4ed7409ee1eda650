package com.sytarel.anliku.bean;

import java.io.Serializable;

/**
 * A section header row of the member list.
 */
public class MemberGroupInfo implements Serializable {

    private String name;

    public MemberGroupInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
