package com.sytarel.anliku.network.response;

import com.sytarel.anliku.bean.ColumnTitleInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The columns of a member package (MemberResourceResponse.packages). Empty when the key is
 * missing, as callers read getList().size().
 */
public class MemberColumnResponse implements Serializable {

    private ArrayList<ColumnTitleInfo> list = new ArrayList<>();

    public ArrayList<ColumnTitleInfo> getList() {
        return list;
    }
}
