/*
 * Holds the courses offered for choosing, each a CompanyCourseInfoResponse, together with a limit
 * count.
 */
package com.sytarel.anliku.network.response;

import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

import java.util.List;

public class CompanyCourseChooseResponse extends BaseResponse {
    private List<CompanyCourseInfoResponse> course_list;
    /**
     * Starts at 0 rather than null, but setLimit_num accepts null, so a caller that unboxes the
     * getter's result can still hit NullPointerException.
     */
    private Integer limit_num = 0;

    public List<CompanyCourseInfoResponse> getCourse_list() {
        return course_list;
    }

    public void setCourse_list(List<CompanyCourseInfoResponse> course_list) {
        this.course_list = course_list;
    }

    public Integer getLimit_num() {
        return limit_num;
    }

    public void setLimit_num(Integer limit_num) {
        this.limit_num = limit_num;
    }
}
