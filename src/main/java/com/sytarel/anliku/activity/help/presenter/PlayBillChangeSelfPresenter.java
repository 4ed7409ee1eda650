/*
 * Loads the share info list for the current user, with no user or page arguments, and passes it to
 * the view.
 */
package com.sytarel.anliku.activity.help.presenter;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.contract.PlayBillChangeSelfContract;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.network.response.PlayBillChangeListResponse;

public class PlayBillChangeSelfPresenter implements BasePresenter {
    private final PlayBillChangeSelfContract.View uiView;

    public PlayBillChangeSelfPresenter(PlayBillChangeSelfContract.View uiView) {
        this.uiView = uiView;
    }

    /**
     * Makes one request with no wait dialog. setList is called on success only; on error the view
     * receives nothing and keeps its current list.
     */
    public void getShareSelfInfo() {
        DiscoverRequestHelper.getInstance().getShareSelfInfo(new MDBaseResponseCallBack<PlayBillChangeListResponse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(PlayBillChangeListResponse result) {
                uiView.setList(result);
            }
        });
    }
}
