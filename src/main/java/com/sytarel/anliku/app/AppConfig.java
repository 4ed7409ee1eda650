/*
 * Holds app-wide static settings; MyApplication reads APP_ID for WeChat registration and isDebug
 * for crash-report initialisation.
 */
package com.sytarel.anliku.app;

public class AppConfig {
    public static boolean isDebug = false;
    public static final boolean isShowLog = false;
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String VER = "2.4.4";
    public static final String PLAT = "android";
    public static final String PRIVATE_KEY = "YOUR_PRIVATE_KEY";

}
