// Stand-in for com.umeng.socialize.PlatformConfig (Umeng share SDK; not served by any registry).
// Keeps the WeChat app id/secret and FileProvider authority the app configures.
package com.umeng.socialize;

public class PlatformConfig {

    private static String weixinAppId;
    private static String weixinAppSecret;
    private static String wxFileProvider;

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
        weixinAppSecret = appSecret;
    }

    public static void setWXFileProvider(String authority) {
        wxFileProvider = authority;
    }
}
