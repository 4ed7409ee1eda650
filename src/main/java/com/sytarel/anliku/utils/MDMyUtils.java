package com.sytarel.anliku.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Random;

/**
 * Common small utilities
 */
public class MDMyUtils {
    private static final String RAND_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /**
     * Random alphanumeric string of length len
     */
    public static String getRand(int len) {
        Random random = new Random();
        StringBuilder builder = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            builder.append(RAND_CHARS.charAt(random.nextInt(RAND_CHARS.length())));
        }
        return builder.toString();
    }

    /**
     * Phone number format check, same rule as StringUtil.isPhoneNum.
     */
    public static boolean isPhone(String phone) {
        return StringUtil.isPhoneNum(phone);
    }

    /**
     * Current network: -1 none, else the ConnectivityManager type (TYPE_MOBILE 0, TYPE_WIFI 1...).
     */
    public static int netWorkStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return -1;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType();
    }
}
