/*
 * Holds study statistics as Strings: total time, progress, package and resource counts, study days
 * and study_time_avg_7, plus a LineStatistic list. Each getter returns the stored value unchanged.
 */
package com.sytarel.anliku.network.response;

import com.sytarel.anliku.bean.LineStatistic;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

import java.util.List;

public class CompanyCourseMyStatisticResponse extends BaseResponse {
    /**
     * Every figure here is a String, unlike the int fields of CompanyCourseLearnDataResponse, so
     * arithmetic needs parsing first. For example, Integer.parseInt on study_days throws
     * NumberFormatException when the value is null or not numeric.
     */
    private String study_total_time;
    private String study_progress;
    private String study_package_num;
    private String study_resource_num;
    private String study_days;
    /**
     * Null until set; the String totals are stored separately and are not computed from these
     * points.
     */
    private List<LineStatistic> study_time_list;
    private String study_time_avg_7;

    public String getStudy_total_time() {
        return study_total_time;
    }

    public void setStudy_total_time( String study_total_time ) {
        this.study_total_time = study_total_time;
    }

    public String getStudy_package_num() {
        return study_package_num;
    }

    public void setStudy_package_num( String study_package_num ) {
        this.study_package_num = study_package_num;
    }

    public List<LineStatistic> getStudy_time_list() {
        return study_time_list;
    }

    public void setStudy_time_list( List<LineStatistic> study_time_list ) {
        this.study_time_list = study_time_list;
    }

    public String getStudy_time_avg_7() {
        return study_time_avg_7;
    }

    public void setStudy_time_avg_7( String study_time_avg_7 ) {
        this.study_time_avg_7 = study_time_avg_7;
    }

    public String getStudy_progress() {
        return study_progress;
    }

    public void setStudy_progress( String study_progress ) {
        this.study_progress = study_progress;
    }

    public String getStudy_resource_num() {
        return study_resource_num;
    }

    public void setStudy_resource_num( String study_resource_num ) {
        this.study_resource_num = study_resource_num;
    }

    public String getStudy_days() {
        return study_days;
    }

    public void setStudy_days( String study_days ) {
        this.study_days = study_days;
    }
}
