/*
 * Holds the deletion, sale and sale-status flags and the price of one resource.
 */
package com.sytarel.anliku.bean;

import java.io.Serializable;

/**
 * The sale state of a resource.
 */
public class HasBuyGoods implements Serializable {

    private int is_delete;
    private int is_sale;
    private int sale_status;
    /**
     * A decimal string, not a number; the exact text "0.00" marks a free resource.
     */
    private String price;       // "0.00" means free

    public int getIs_delete() {
        return is_delete;
    }

    public int getIs_sale() {
        return is_sale;
    }

    public int getSale_status() {
        return sale_status;
    }

    public String getPrice() {
        return price;
    }
}
