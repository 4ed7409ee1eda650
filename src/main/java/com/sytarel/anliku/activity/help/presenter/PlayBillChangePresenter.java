/*
 * Loads one page of share info for a given user and passes the list response to the view.
 */
package com.sytarel.anliku.activity.help.presenter;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.contract.PlayBillChangeContract;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.network.response.PlayBillChangeListResponse;

public class PlayBillChangePresenter implements BasePresenter {

    private final PlayBillChangeContract.View uiView;

    public PlayBillChangePresenter(PlayBillChangeContract.View uiView) {
        this.uiView = uiView;
    }

    /**
     * userId and page pass through unchanged as strings. The view gets setList only on success; on
     * error it is not called, so a failed page leaves the list as it was.
     */
    public void getShareInfoList(String userId, String page) {
        DiscoverRequestHelper.getInstance().getShareInfoList(userId, page, new MDBaseResponseCallBack<PlayBillChangeListResponse>() {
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
