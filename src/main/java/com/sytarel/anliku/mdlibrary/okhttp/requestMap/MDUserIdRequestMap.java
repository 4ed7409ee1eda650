package com.sytarel.anliku.mdlibrary.okhttp.requestMap;

/**
 * 带用户身份的请求，用户由 OkHttpClientManager 加上的 token 识别
 */
public class MDUserIdRequestMap extends MDBasicRequestMap {
}
