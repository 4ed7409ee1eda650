/*
 * Builds GET URLs from parameter maps and reduces image URLs to their last path segment.
 */
package com.sytarel.anliku.mdlibrary.utils;

import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: NetWorkUtils.java
 * @Description: 网络辅助方法类
 */

public class NetWorkUtils {
    public static String StingEdit(String url, HashMap<String, String> param) {
        String end = "?";
        // An empty map returns url unchanged, with no lone "?". Otherwise pairs follow HashMap
        // order and the trailing "&" is cut, so {a=1,b=2} gives "url?a=1&b=2" or the reverse
        // order.
        if (param.size() == 0) {
            return url;
        }
        for (String key : param.keySet()) {
            end = end + key + "=" + param.get(key) + "&";
        }
        end = end.substring(0, end.length() - 1);

        url = url + end;
        return url;
    }

    public static List<String> imageUrlEdit(List<String> urls) {
        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            if (url.contains("http")) {
                String[] s = url.split("/");
                url = s[s.length - 1];
                urls.set(i, url);
            }
        }
        return urls;
    }

    public static String imageUrlEdit(String url) {
        if (url.contains("http")) {
            String[] s = url.split("/");
            url = s[s.length - 1];
        } else {
            // Unlike the list version, input without "http" becomes empty.
            url = "";
        }
        return url;
    }
}
