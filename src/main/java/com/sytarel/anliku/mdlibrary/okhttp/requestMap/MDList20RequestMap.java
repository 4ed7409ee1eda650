package com.sytarel.anliku.mdlibrary.okhttp.requestMap;

/**
 * Paged request, 20 items per page by default
 */
public class MDList20RequestMap extends MDListRequestMap {

    public MDList20RequestMap() {
        super(20);
    }
}
