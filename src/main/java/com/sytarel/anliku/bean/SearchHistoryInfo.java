/*
 * Extends GoodsInfo with a type code and a list of nested entries of the same class. The only
 * constructor requires the type, so there is no no-argument constructor.
 */
package com.sytarel.anliku.bean;

import java.util.ArrayList;

public class SearchHistoryInfo extends GoodsInfo {
    private ArrayList<SearchHistoryInfo> historyList;
    private int type; // 1 ==> 热门搜索   2 ==> 搜素历史

    public ArrayList<SearchHistoryInfo> getHistoryList() {
        return historyList;
    }

    public void setHistoryList(ArrayList<SearchHistoryInfo> historyList) {
        this.historyList = historyList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public SearchHistoryInfo(int type) {
        this.type = type;
    }
}
