package com.sytarel.anliku.utils;

import android.text.TextUtils;

/**
 * WebView content handling
 */
public class WebViewUtils {
    /**
     * Wraps a backend article fragment in a full page: screen-width viewport, images/videos within width, text wraps.
     * Callers pass the article title as the second argument; it is escaped into title.
     */
    public static String replaceHtml(String html, String title) {
        if (html == null) {
            html = "";
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,maximum-scale=1.0,user-scalable=no\">"
                + "<title>" + (title == null ? "" : TextUtils.htmlEncode(title)) + "</title>"
                + "<style>body{margin:0;padding:0;word-wrap:break-word;}"
                + "img,video{max-width:100%!important;height:auto!important;}</style>"
                + "</head><body>" + html + "</body></html>";
    }
}
