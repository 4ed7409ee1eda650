package com.sytarel.anliku.mdlibrary.okhttp.requestMap;

/**
 * Request with user identity; the user is identified by the token OkHttpClientManager adds
 */
public class MDUserIdRequestMap extends MDBasicRequestMap {
}
