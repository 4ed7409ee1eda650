/*
 * Holds the name, logo URL and expiry date of the user's enterprise account; the date stays a
 * string because it is only displayed.
 */
package com.sytarel.anliku.bean;

import java.io.Serializable;

/**
 * The user's enterprise account.
 */
public class CompanyInfo implements Serializable {

    private String name;
    private String logo_url;
    private String due_date;    // expiry date, for display

    public String getName() {
        return name;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public String getDue_date() {
        return due_date;
    }
}
