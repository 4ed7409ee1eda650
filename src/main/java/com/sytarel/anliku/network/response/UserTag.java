package com.sytarel.anliku.network.response;

import java.io.Serializable;

/**
 * An identity or course tag the user can pick. select is local UI state only.
 */
public class UserTag implements Serializable {

    private String jbid;
    private String name;
    private String icon;
    private boolean select;

    public String getJbid() {
        return jbid;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
