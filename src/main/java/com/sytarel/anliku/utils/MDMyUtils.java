package com.sytarel.anliku.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Random;

/**
 * 常用小工具
 */
public class MDMyUtils {
    private static final String RAND_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /**
     * len位随机字母数字串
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
     * 手机号格式校验，规则同StringUtil.isPhoneNum。
     */
    public static boolean isPhone(String phone) {
        return StringUtil.isPhoneNum(phone);
    }

    /**
     * 当前网络：-1没有网络，否则是ConnectivityManager的网络类型（TYPE_MOBILE 0、TYPE_WIFI 1…）。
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
