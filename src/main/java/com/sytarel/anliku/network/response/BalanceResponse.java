/*
 * Response body that carries the balance as a string, alongside the fields of BaseResponse.
 */
package com.sytarel.anliku.network.response;

import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

/**
 * The user's coin (嘉分) balance.
 */
public class BalanceResponse extends BaseResponse {

    private String balance;

    public String getBalance() {
        return balance;
    }
}
