/*
 * Maps resource type codes to the labels shown to the user; the codes are public, non-final static
 * fields.
 */
package com.sytarel.anliku.utils;

public class StringTypeUtils {
    //图文
    public static int type1 = 1;
    //视频
    public static int type2 = 3;
    //会员
    public static int type5 = 5;
    //专栏
    public static int type6 = 6;
    //大专栏
    public static int type8 = 8;

    /**
     * Codes with no match, such as 2 or 4, return an empty string.
     */
    public static String getResourceType(int typeName) {
        if (typeName == type1) {
            return "图文";
        } else if (typeName == type2) {
            return "视频";
        } else if (typeName == type5) {
            return "会员";
        } else if (typeName == type6) {
            return "专栏";
        } else if (typeName == type8) {
            return "大专栏";
        }

        return "";
    }
}
