package com.sytarel.anliku.utils;

import android.text.TextUtils;

/**
 * WebView内容处理
 */
public class WebViewUtils {
    /**
     * 把后台给的文章片段包成完整页面：按屏宽显示，图片和视频不超过屏宽，文字自动换行。
     * 第二个参数调用方传的是文章标题（LookView里叫fontSize），转义后放进title里。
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
