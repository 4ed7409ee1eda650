/*
 * Holds a CompanyGoodsInfo list, the same element type that CompanyCourseResponse uses for its
 * course_list.
 */
package com.sytarel.anliku.network.response;

import com.sytarel.anliku.bean.CompanyGoodsInfo;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

import java.util.List;

public class CompanyCourseColumnResponse extends BaseResponse {

    private List<CompanyGoodsInfo> list;

    public List<CompanyGoodsInfo> getList() {
        return list;
    }

    public void setList(List<CompanyGoodsInfo> list) {
        this.list = list;
    }
}
