/*
 * Static string helpers: regex checks for an 11-digit number starting with 1 then 3–9 and for a
 * six-digit postal code, masking a character range with asterisks, and coloring the first
 * occurrence of a substring inside a TextView.
 */
package com.sytarel.anliku.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description ： 字符串工具类
 */

public class StringUtil {
    /**
     * The pattern has no anchors, but matches() requires the whole input to fit, so "13812345678"
     * passes while "+8613812345678" fails.
     */
    public static final String PHONE_PATTERN = "1[3-9][0-9]{9}";

    /**
     * 电话号码验证
     *
     * @param str
     * @return 验证通过返回true
     */
    public static boolean isPhoneNum(String str) {
        // The pattern is compiled again on every call rather than cached.
        Pattern p = Pattern.compile(PHONE_PATTERN);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 邮编验证
     */
    private static final String ZIP_CODE = "^[1-9]\\d{5}$";
    public static boolean isZipCode(String str) {
        Pattern p = Pattern.compile(ZIP_CODE);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * Each index from start to end inclusive becomes '*', with end effectively clamped to the
     * string length; "abcdefgh" with 2 and 4 gives "ab***fgh", and start greater than end leaves
     * the text unchanged.
     */
    public static String replaceHide(String boss, int start,int end){
        StringBuilder replace = new StringBuilder(boss);
        for (int i = 0; i < boss.length(); i++) {
            if (i>=start&&i<=end) {
                replace.replace(i, i + 1, "*");
            }
        }
        return replace.toString();
    }

    /**
     * Fixed inclusive range 3 to 6, so "13812345678" becomes "138****5678"; strings of three
     * characters or fewer come back unchanged.
     */
    public static String replaceHide(String boss){
        StringBuilder replace = new StringBuilder(boss);
        for (int i = 0; i < boss.length(); i++) {
            if (i>=3&&i<=6) {
                replace.replace(i, i + 1, "*");
            }
        }
        return replace.toString();
    }

    /**
     * @param str      整体内容
     * @param countStr 部分内容
     * @param color    颜色
     *                 文字中间有颜色的TextView设置
     */
    public static void setTextMiddleColor(String str, String countStr, String color, TextView textView) {

        Spannable WordtoSpan = new SpannableString(str);//str包含了字符串
        // Only the first occurrence is colored; if countStr is absent, the text is set without any
        // span.
        int begin = str.indexOf(countStr);
        // 设置字体颜色
        if (begin != -1) {
            // Color.parseColor throws IllegalArgumentException for strings it cannot parse, so
            // color must be a form such as "#FF0000".
            WordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor(color)), begin, begin + countStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(WordtoSpan, TextView.BufferType.SPANNABLE);
    }
}
