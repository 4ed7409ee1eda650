/*
 * Runs a discover search for the text searchN and pages its results. getFirstList sends the
 * first-page request and delivers it to setList; getNextList sends the follow-up request and
 * delivers it to setNextList. The search text is passed in on every call and stored nowhere, so
 * the caller must repeat it for each page. Failed requests are not reported to the view.
 */
package com.sytarel.anliku.activity.help.presenter;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.contract.DiscoverSearchContract;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.network.response.DiscoverResponse;
import com.sytarel.anliku.network.response.DiscoverSearchResponse;

public class DiscoverSearchPresenter implements BasePresenter {
    private MDBaseResponseCallBack<DiscoverResponse> mCallback;
    private final DiscoverSearchContract.View uiView;

    public DiscoverSearchPresenter(DiscoverSearchContract.View uiView) {
        this.uiView = uiView;
    }

    public void getFirstList(String searchN) {
        DiscoverRequestHelper.getInstance().getDiscoverFirstSearch(searchN, new MDBaseResponseCallBack<DiscoverSearchResponse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(DiscoverSearchResponse response) {
                uiView.setList(response);
            }
        });
    }

    /**
     * Pass the same searchN used for getFirstList; the presenter keeps no record of the current
     * query to check it against.
     */
    public void getNextList(String searchN) {
        DiscoverRequestHelper.getInstance().getDiscoverNextSearch(searchN, new MDBaseResponseCallBack<DiscoverSearchResponse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(DiscoverSearchResponse response) {
                uiView.setNextList(response);
            }
        });
    }
}
