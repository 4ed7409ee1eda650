/*
 * Describes one course entry in CompanyCourseChooseResponse: a title, a resource count and
 * GoodsInfo list, several Integer flags, a jbid string, an is_new marker, a color string and a
 * local isCheck boolean. Plain getters and setters expose each field without any checks.
 */
package com.sytarel.anliku.network.response;

import com.sytarel.anliku.bean.GoodsInfo;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

import java.util.List;

public class CompanyCourseInfoResponse extends BaseResponse {
    private String title;
    /**
     * The Integer fields in this class are boxed, so each is null until set and needs a null check
     * before unboxing. A comparison with == between two Integers also compares references, not
     * values. resource_num is stored apart from resource_list, so it need not match the list's
     * size.
     */
    private Integer resource_num;
    private Integer select_flag;
    private Integer select_status;
    private Integer column_show_flag;
    private List<GoodsInfo> resource_list;
    /**
     * Defaults to false. Its accessors are isCheck() and setCheck(), so the bean property is named
     * check, not isCheck.
     */
    private boolean isCheck;
    private String jbid;
    private Integer is_new;
    private String img_square_color;

    public String getImg_square_color() {
        return img_square_color;
    }

    public void setImg_square_color(String img_square_color) {
        this.img_square_color = img_square_color;
    }

    public Integer getIs_new() {
        return is_new;
    }

    public void setIs_new(Integer is_new) {
        this.is_new = is_new;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        this.isCheck = check;
    }

    public List<GoodsInfo> getResource_list() {
        return resource_list;
    }

    public void setResource_list(List<GoodsInfo> resource_list) {
        this.resource_list = resource_list;
    }

    public String getJbid() {
        return jbid;
    }

    public void setJbid(String jbid) {
        this.jbid = jbid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getResource_num() {
        return resource_num;
    }

    public void setResource_num(Integer resource_num) {
        this.resource_num = resource_num;
    }

    public Integer getSelect_flag() {
        return select_flag;
    }

    public void setSelect_flag(Integer select_flag) {
        this.select_flag = select_flag;
    }

    public Integer getSelect_status() {
        return select_status;
    }

    public void setSelect_status(Integer select_status) {
        this.select_status = select_status;
    }

    public Integer getColumn_show_flag() {
        return column_show_flag;
    }

    public void setColumn_show_flag(Integer column_show_flag) {
        this.column_show_flag = column_show_flag;
    }
}
