package com.sytarel.anliku.bean;

import java.io.Serializable;

/**
 * Parameters of a deep link that opened the app, kept until MainActivity handles them.
 */
public class OpenParam implements Serializable {

    private String type;
    private String resource_type;
    private String jbid;

    public OpenParam(String type, String resourceType, String jbid) {
        this.type = type;
        this.resource_type = resourceType;
        this.jbid = jbid;
    }

    public String getType() {
        return type;
    }

    public String getResource_type() {
        return resource_type;
    }

    public String getJbid() {
        return jbid;
    }
}
