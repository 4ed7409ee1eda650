/*
 * Holds a CourseEntity list in course_list and fixes serialVersionUID, so Java serialization keeps
 * accepting stored instances only while that value stays unchanged.
 */
package com.sytarel.anliku.network.response;

import com.sytarel.anliku.bean.CourseEntity;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

import java.util.List;

public class CompanyCourseLearnProgressResponse extends BaseResponse {
    private static final long serialVersionUID = -8633007508826132249L;
    private List<CourseEntity> course_list;

    public List<CourseEntity> getCourse_list() {
        return course_list;
    }

    public void setCourse_list( List<CourseEntity> course_list ) {
        this.course_list = course_list;
    }
}
