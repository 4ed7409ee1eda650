package com.sytarel.anliku.mdlibrary.okhttp.requestMap;

/**
 * 带分页的请求 默认每页20条
 */
public class MDList20RequestMap extends MDListRequestMap {

    public MDList20RequestMap() {
        super(20);
    }
}
