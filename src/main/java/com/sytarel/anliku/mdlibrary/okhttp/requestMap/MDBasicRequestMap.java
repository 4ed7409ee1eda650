package com.sytarel.anliku.mdlibrary.okhttp.requestMap;

import java.util.HashMap;

/**
 * 基本请求参数（token、ver、plat、t、sign 由 OkHttpClientManager 统一加上）
 */
public class MDBasicRequestMap extends HashMap<String, String> {
}
