/*
 * Holds a CompanyInfo, a User and a CompanyGoodsInfo course list, combining the company's details,
 * the User class from mdlibrary and the course entries.
 */
package com.sytarel.anliku.network.response;

import com.sytarel.anliku.bean.CompanyGoodsInfo;
import com.sytarel.anliku.bean.CompanyInfo;
import com.sytarel.anliku.mdlibrary.User;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

import java.util.List;

public class CompanyCourseResponse extends BaseResponse {
    private CompanyInfo com_info;
    /**
     * Typed as User from mdlibrary rather than a bean from this package, and null until
     * setUser_info is called.
     */
    private User user_info;
    private List<CompanyGoodsInfo> course_list;

    public CompanyInfo getCom_info() {
        return com_info;
    }

    public void setCom_info( CompanyInfo com_info ) {
        this.com_info = com_info;
    }

    public User getUser_info() {
        return user_info;
    }

    public void setUser_info( User user_info ) {
        this.user_info = user_info;
    }

    public List<CompanyGoodsInfo> getCourse_list() {
        return course_list;
    }

    public void setCourse_list( List<CompanyGoodsInfo> course_list ) {
        this.course_list = course_list;
    }
}
