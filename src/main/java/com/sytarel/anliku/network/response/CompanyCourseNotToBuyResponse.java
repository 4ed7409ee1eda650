/*
 * Holds a PosterEntity, a CompanyRankList list in com_rank_list and a list of guide_words strings,
 * each exposed through a plain getter and setter.
 */
package com.sytarel.anliku.network.response;

import com.sytarel.anliku.bean.CompanyRankList;
import com.sytarel.anliku.bean.PosterEntity;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

import java.util.List;

public class CompanyCourseNotToBuyResponse extends BaseResponse {
    private PosterEntity poster;
    /**
     * Lists are stored and returned by reference, so editing the list a getter returns changes
     * this object too.
     */
    private List<CompanyRankList> com_rank_list;
    private List<String> guide_words;

    public PosterEntity getPoster() {
        return poster;
    }

    public void setPoster(PosterEntity poster) {
        this.poster = poster;
    }

    public List<CompanyRankList> getCom_rank_list() {
        return com_rank_list;
    }

    public void setCom_rank_list(List<CompanyRankList> com_rank_list) {
        this.com_rank_list = com_rank_list;
    }

    public List<String> getGuide_words() {
        return guide_words;
    }

    public void setGuide_words(List<String> guide_words) {
        this.guide_words = guide_words;
    }
}
