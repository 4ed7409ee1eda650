package com.sytarel.anliku.mdlibrary.okhttp.requestMap;

/**
 * 带分页的请求 page（从1开始） limit（默认每页10条）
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

    //回到第一页
    public void resetToFirstPage() {
        put(PAGE, "1");
    }

    //下一页
    public void nextPage() {
        put(PAGE, String.valueOf(Integer.parseInt(get(PAGE)) + 1));
    }
}
