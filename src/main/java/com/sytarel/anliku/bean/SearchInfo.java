package com.sytarel.anliku.bean;

import java.util.ArrayList;

/**
 * A search result (the GoodsInfo fields), or with type 1 the block of search history words.
 */
public class SearchInfo extends GoodsInfo {

    private int type;                           // 1 search history
    private ArrayList<String> searchHistory;

    public SearchInfo() {
    }

    public SearchInfo(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public ArrayList<String> getSearchHistory() {
        return searchHistory;
    }

    public void setSearchHistory(ArrayList<String> searchHistory) {
        this.searchHistory = searchHistory;
    }
}
