/*
 * Supports a download list with two purchase lookups through DiscoverRequestHelper. getHasBuyInfo
 * asks whether the given activity id has been bought and passes the answer to hasBuy.
 * getUserDownloadList sends the audio ids of the listed files and passes the returned info to
 * setUserDownloadListInfo. The two calls are independent and report through different view
 * methods. Failures are dropped without telling the view.
 */
package com.sytarel.anliku.activity.help.presenter;

import android.app.Activity;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.contract.DownloadListContract;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.network.response.DownloadListInfoResponse;
import com.sytarel.anliku.network.response.HasBuyResponse;

import java.util.List;

public class DownloadListPresenter implements BasePresenter {
    private final DownloadListContract.View uiView;

    private Activity activity;

    public DownloadListPresenter(DownloadListContract.View uiView) {
        this.uiView = uiView;
    }

    public DownloadListPresenter(DownloadListContract.View uiView, Activity activity) {
        this.uiView = uiView;
        this.activity = activity;
    }

    /**
     * 获取是否有购买信息
     */
    public void getHasBuyInfo(String activityId) {
        // The activityId goes to the request as given; the presenter does not check it for null or
        // empty.
        DiscoverRequestHelper.getInstance().getHasBuyInfo(activityId, new MDBaseResponseCallBack<HasBuyResponse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(HasBuyResponse response) {
                uiView.hasBuy(response);
            }
        });

    }

    /**
     * 查看文件对应音视频是否已购买
     *
     * @param audios 音频id
     */
    public void getUserDownloadList(List<String> audios) {
        // The whole list of ids goes out in one request, and one response comes back for the batch
        // rather than one per id.
        DiscoverRequestHelper.getInstance().getUserDownloadListInfo(audios, new MDBaseResponseCallBack<DownloadListInfoResponse>() {

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(DownloadListInfoResponse response) {
                uiView.setUserDownloadListInfo(response);
            }
        });
    }
}
