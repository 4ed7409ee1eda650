/*
 * Builds styled SpannableStrings for price labels and order lines, and formats doubles to two
 * decimals. getPrice shows one of four results: empty, free, a price with unit and period, or
 * purchased.
 */
package com.sytarel.anliku.utils;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.text.DecimalFormat;

public class StringPriceUtils {

    /**
     * Short form with no prefix, "/" as separator, s1 as the period and " 嘉分" as the unit;
     * getPrice(0, "99", "月") gives "99 嘉分/月".
     */
    public static SpannableString getPrice(int purchased, String s, String s1) {
        return getPrice(purchased, s, "", "/", s1, " 嘉分");
    }

    public static SpannableString getPrice(int purchased, String s, String s1, String s2, String s3, String s4) {
        SpannableString string;
        // Checked in order: an empty price gives "", and "0" shows free even when purchased is
        // non-zero.
        if (TextUtils.isEmpty(s)) {
            return new SpannableString("");
        } else if (s.equals("0")) {
            string = new SpannableString("免费");
            string.setSpan(new AbsoluteSizeSpan(13, true), 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            string.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else if (purchased == 0) {
            // With s1 "", s "99", s4 " 嘉分", s2 "/" and s3 "月" this gives "99 嘉分/月". The whole text
            // is 16sp, from index 2 to the end is 11sp, it is bold from index 0, and all of it is
            // grey.
            string = new SpannableString(TextUtils.isEmpty(s3) ? (s1 + s + s4) : (s1 + s + s4 + s2 + s3));
            string.setSpan(new AbsoluteSizeSpan(16, true), 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (!TextUtils.isEmpty(s4)) {
                string.setSpan(new AbsoluteSizeSpan(11, true), s1.length() + s.length(), string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            string.setSpan(new StyleSpan(Typeface.BOLD), s1.length(), string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            string.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, string.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            // Any non-zero purchased value with a non-free price shows purchased.
            string = new SpannableString("已购");
            string.setSpan(new AbsoluteSizeSpan(12, true), 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            string.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        return string;
    }


    /**
     * 获取订单信息
     *
     * @return
     */
    public static SpannableString getOrderInfo(String status, String orderId) {
        String orderInfo = status + orderId;
        SpannableString string = new SpannableString(orderInfo);
        // Only the status prefix is greyed, and status must be non-null for its length.
        string.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, status.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }

    public static String getDoubleString(double a) {
        // Two fixed decimals without grouping: 3.5 gives "3.50" and 1234 gives "1234.00".
        DecimalFormat format = new DecimalFormat("######0.00");
        String format1 = format.format(a);
        return format1;
    }
}
