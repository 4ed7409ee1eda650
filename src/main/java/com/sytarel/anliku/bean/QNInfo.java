package com.sytarel.anliku.bean;

import java.io.Serializable;

/**
 * Qiniu upload credentials: the upload token and the domain the uploaded files are served from.
 */
public class QNInfo implements Serializable {

    private String token;
    private String domain;

    public String getToken() {
        return token;
    }

    public String getDomain() {
        return domain;
    }
}
