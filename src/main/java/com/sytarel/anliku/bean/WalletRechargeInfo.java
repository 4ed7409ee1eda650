/*
 * Holds one coin recharge: order id, coin amount and money paid as strings, channel and payment
 * type codes, and the payment time.
 */
package com.sytarel.anliku.bean;

import java.io.Serializable;

/**
 * A coin recharge record.
 */
public class WalletRechargeInfo implements Serializable {

    private String order_id;
    private String jb_coin;
    private String true_money;
    private int channel;
    private int pay_type;
    private Long pay_time;

    public String getOrder_id() {
        return order_id;
    }

    public String getJb_coin() {
        return jb_coin;
    }

    public String getTrue_money() {
        return true_money;
    }

    public int getChannel() {
        return channel;
    }

    public int getPay_type() {
        return pay_type;
    }

    /**
     * A boxed Long, so a missing payment time is null; unboxing it into a long then throws
     * NullPointerException.
     */
    public Long getPay_time() {
        return pay_time;
    }
}
