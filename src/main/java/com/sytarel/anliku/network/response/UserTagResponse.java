/*
 * Carries two lists of UserTag, user_ide_list and course_tag_list, plus an is_show_button flag, on
 * top of BaseResponse. The first list is typed as List and the second as ArrayList, so they are
 * not interchangeable when they are assigned.
 */
package com.sytarel.anliku.network.response;

import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class UserTagResponse extends BaseResponse {

    /**
     * This is an int flag rather than a boolean, so callers compare it against a number. It reads
     * 0 when never set.
     */
    private int is_show_button;
    private List<UserTag> user_ide_list;
    private ArrayList<UserTag> course_tag_list;

    public int getIs_show_button() {
        return is_show_button;
    }

    public void setIs_show_button(int is_show_button) {
        this.is_show_button = is_show_button;
    }

    public List<UserTag> getUser_ide_list() {
        return user_ide_list;
    }

    public void setUser_ide_list(List<UserTag> user_ide_list) {
        this.user_ide_list = user_ide_list;
    }

    public ArrayList<UserTag> getCourse_tag_list() {
        return course_tag_list;
    }

    public void setCourse_tag_list(ArrayList<UserTag> course_tag_list) {
        this.course_tag_list = course_tag_list;
    }
}
