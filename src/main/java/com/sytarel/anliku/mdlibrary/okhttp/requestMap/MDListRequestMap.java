package com.sytarel.anliku.mdlibrary.okhttp.requestMap;

/**
 * Paged request: page (from 1), limit (10 per page by default)
 */
public class MDListRequestMap extends MDBasicRequestMap {
    private static final String PAGE = "page";
    private static final String LIMIT = "limit";

    public MDListRequestMap() {
        this(10);
    }

    protected MDListRequestMap(int limit) {
        put(LIMIT, String.valueOf(limit));
        resetToFirstPage();
    }

    //Back to the first page
    public void resetToFirstPage() {
        put(PAGE, "1");
    }

    //Next page
    public void nextPage() {
        put(PAGE, String.valueOf(Integer.parseInt(get(PAGE)) + 1));
    }
}
