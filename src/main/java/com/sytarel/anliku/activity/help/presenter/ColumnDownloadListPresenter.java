/*
 * Requests the download list for one column through the DiscoverRequestHelper singleton and passes
 * the response to the view's setList. The call is asynchronous and returns at once.
 */
package com.sytarel.anliku.activity.help.presenter;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.contract.ColumnDownloadListContract;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.network.response.ColumnDownloadResponse;
import com.sytarel.anliku.network.response.DiscoverResponse;

public class ColumnDownloadListPresenter implements BasePresenter {

    private final ColumnDownloadListContract.View uiView;
    private MDBaseResponseCallBack<DiscoverResponse> mCallback;

    public ColumnDownloadListPresenter(ColumnDownloadListContract.View uiView) {
        this.uiView = uiView;
    }

    /**
     * 获取专栏下载列表
     */
    public void getFirstList(String id) {
        // There is only a first-page request here. Errors are swallowed, so on failure the view is
        // never called and keeps whatever it showed before.
        DiscoverRequestHelper.getInstance().getColumnDownload(id, new MDBaseResponseCallBack<ColumnDownloadResponse>() {

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(ColumnDownloadResponse response) {
                uiView.setList(response);
            }
        });
    }

}
