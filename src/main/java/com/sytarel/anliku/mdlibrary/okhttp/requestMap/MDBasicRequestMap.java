package com.sytarel.anliku.mdlibrary.okhttp.requestMap;

import java.util.HashMap;

/**
 * Basic request params (token, ver, plat, t, sign are added by OkHttpClientManager)
 */
public class MDBasicRequestMap extends HashMap<String, String> {
}
