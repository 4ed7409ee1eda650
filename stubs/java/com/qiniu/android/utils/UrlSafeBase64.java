// Stand-in for com.qiniu.android.utils.UrlSafeBase64 (Qiniu Android SDK; the served 7.5.2 lacks members the app calls, and Qiniu's cloud can't be reached here).
package com.qiniu.android.utils;

import android.util.Base64;

public final class UrlSafeBase64 {

    /**
     * Prefix that makes a base64 PNG a data URI (the avatar upload sends attr + base64 of the image).
     */
    public static String attr = "data:image/png;base64,";

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
