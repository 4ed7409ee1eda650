/*
 * Holds a CourseEntity list in a field named list, while CompanyCourseLearnProgressResponse holds
 * the same element type under course_list.
 */
package com.sytarel.anliku.network.response;

import com.sytarel.anliku.bean.CourseEntity;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

import java.util.List;

public class CompanyCourseLearnProgressListResponse extends BaseResponse {
    private static final long serialVersionUID = 7188130768592661583L;

    private List<CourseEntity> list;

    public List<CourseEntity> getList() {
        return list;
    }

    public void setList( List<CourseEntity> list ) {
        this.list = list;
    }
}
