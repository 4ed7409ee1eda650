/*
 * Holds learning statistics: a LineStatistic list, then total study time, resource and package
 * counts and study days as ints, and study_time_avg_7 as a String.
 */
package com.sytarel.anliku.network.response;

import com.sytarel.anliku.bean.LineStatistic;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

import java.util.List;

public class CompanyCourseLearnDataResponse extends BaseResponse {
    private List<LineStatistic> study_time_list;
    /**
     * These ints default to 0, so an unset count looks the same as a real zero.
     * CompanyCourseMyStatisticResponse holds the same names as Strings instead.
     */
    private int study_total_time;
    /**
     * The only String among these figures; this class does not derive it from study_time_list.
     */
    private String study_time_avg_7;
    private int study_resource_num;
    private int study_package_num;
    private int study_days;

    public List<LineStatistic> getStudy_time_list() {
        return study_time_list;
    }

    public void setStudy_time_list(List<LineStatistic> study_time_list) {
        this.study_time_list = study_time_list;
    }

    public int getStudy_total_time() {
        return study_total_time;
    }

    public void setStudy_total_time(int study_total_time) {
        this.study_total_time = study_total_time;
    }

    public String getStudy_time_avg_7() {
        return study_time_avg_7;
    }

    public void setStudy_time_avg_7(String study_time_avg_7) {
        this.study_time_avg_7 = study_time_avg_7;
    }

    public int getStudy_resource_num() {
        return study_resource_num;
    }

    public void setStudy_resource_num(int study_resource_num) {
        this.study_resource_num = study_resource_num;
    }

    public int getStudy_package_num() {
        return study_package_num;
    }

    public void setStudy_package_num(int study_package_num) {
        this.study_package_num = study_package_num;
    }

    public int getStudy_days() {
        return study_days;
    }

    public void setStudy_days(int study_days) {
        this.study_days = study_days;
    }
}
