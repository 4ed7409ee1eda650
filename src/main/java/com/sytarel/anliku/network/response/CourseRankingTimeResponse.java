/*
 * Holds a list of RankingTime entries plus one more RankingTime in me, which has the same type as
 * each row of the list.
 */
package com.sytarel.anliku.network.response;

import com.sytarel.anliku.bean.RankingTime;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

import java.util.List;

public class CourseRankingTimeResponse extends BaseResponse {
    /**
     * Both fields are package-private, so classes in this package can read them without using the
     * getters.
     */
    List<RankingTime> rank_list;
    RankingTime me;

    public List<RankingTime> getRank_list() {
        return rank_list;
    }

    public void setRank_list(List<RankingTime> rank_list) {
        this.rank_list = rank_list;
    }

    public RankingTime getMe() {
        return me;
    }

    public void setMe(RankingTime me) {
        this.me = me;
    }
}
