/*
 * Holds one purchase, gift or exchange order: id, price, period, exchange code, gift page link,
 * type, channel, payment type, use counts and two times. Only getters are present. The type,
 * channel and pay_type codes are plain ints whose meanings are not defined in this class.
 */
package com.sytarel.anliku.bean;

import java.io.Serializable;

/**
 * A purchase, gift or exchange order.
 */
public class OrderInfo implements Serializable {

    private String jbid;
    private String gift_h5_url;
    private String price;
    private String period;
    private String exchange_code;
    private int type;
    private int channel;
    private int pay_type;
    /**
     * Primitive ints, so absent counts read as 0 rather than null.
     */
    private int total_num;
    private int use_num;
    /**
     * time and due_date are primitive longs, so an absent value reads as 0, not null.
     */
    private long time;
    private long due_date;

    public String getJbid() {
        return jbid;
    }

    public String getGift_h5_url() {
        return gift_h5_url;
    }

    public String getPrice() {
        return price;
    }

    public String getPeriod() {
        return period;
    }

    public String getExchange_code() {
        return exchange_code;
    }

    public int getType() {
        return type;
    }

    public int getChannel() {
        return channel;
    }

    public int getPay_type() {
        return pay_type;
    }

    public int getTotal_num() {
        return total_num;
    }

    public int getUse_num() {
        return use_num;
    }

    public long getTime() {
        return time;
    }

    public long getDue_date() {
        return due_date;
    }
}
