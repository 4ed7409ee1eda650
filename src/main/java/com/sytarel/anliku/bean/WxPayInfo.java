package com.sytarel.anliku.bean;

import java.io.Serializable;

/**
 * WeChat Pay order parameters from the server. Also the EventBus event of a WeChat payment result,
 * where source is the extData of the request ("1" wallet, "2" goods).
 */
public class WxPayInfo implements Serializable {

    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;
    private String source;

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
