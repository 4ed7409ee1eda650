/*
 * Loads a course ranking through DiscoverRequestHelper in two variants, by time and by speed. Both
 * requests use the same response type, CourseRankingTimeResponse, and both deliver to the same
 * uiView.success method. The callback therefore cannot tell which ranking arrived, so the view has
 * to remember which one it asked for. On failure each request only hides the view's wait dialog.
 */
package com.sytarel.anliku.activity.help.presenter;

import android.app.Activity;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.contract.CourseRankingListContract;
import com.sytarel.anliku.mdlibrary.BaseActivity;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.network.response.CourseRankingTimeResponse;

public class CourseRankingListPresenter implements BasePresenter {
    private final CourseRankingListContract.View uiView;

    private Activity activity;

    public CourseRankingListPresenter(CourseRankingListContract.View uiView) {
        this.uiView = uiView;
    }

    public CourseRankingListPresenter(CourseRankingListContract.View uiView, Activity activity) {
        this.uiView = uiView;
        this.activity = activity;
    }

    public void getCourseRankingTime() {
        DiscoverRequestHelper.getInstance().getCourseRankingTime(new MDBaseResponseCallBack<CourseRankingTimeResponse>() {
            // The cast assumes the view object extends BaseActivity; any other implementation of
            // the contract throws ClassCastException here when a request fails.
            @Override
            public void onError(Exception e) {
                ((BaseActivity) uiView).hideWaitDialog();
            }

            @Override
            public void onResponse(CourseRankingTimeResponse response) {
                uiView.success(response);
            }
        });
    }

    /**
     * Same flow as getCourseRankingTime, but it calls the speed ranking request; its result
     * reaches the same success method, so the two can only be told apart by the caller.
     */
    public void getCourseRankingSpeed() {
        DiscoverRequestHelper.getInstance().getCourseRankingSpeed(new MDBaseResponseCallBack<CourseRankingTimeResponse>() {
            @Override
            public void onError(Exception e) {
                ((BaseActivity) uiView).hideWaitDialog();
            }

            @Override
            public void onResponse(CourseRankingTimeResponse response) {
                uiView.success(response);
            }
        });
    }
}
