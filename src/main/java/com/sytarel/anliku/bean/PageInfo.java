package com.sytarel.anliku.bean;

/**
 * Local paging state: refreshPage() starts over at the first page, loadMore() moves to the next
 * one, and isRefresh() tells which of the two was called last.
 */
public class PageInfo {

    private final int firstPage;
    private final int pageSize;
    private int page;
    private boolean refresh = true;

    public PageInfo(int page, int pageSize) {
        this.firstPage = page;
        this.page = page;
        this.pageSize = pageSize;
    }

    public int refreshPage() {
        page = firstPage;
        refresh = true;
        return page;
    }

    public int loadMore() {
        page++;
        refresh = false;
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
