/*
 * Serves the main screen with two unrelated requests. getComment requests the common data through
 * BaseRequestHelper.getCommon and passes it to setCommon. setVideoReport uploads a playback record
 * and tells the view nothing either way. Neither request waits on the other.
 */
package com.sytarel.anliku.activity.help.presenter;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.contract.MainContract;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.mdlibrary.okhttp.OkHttpClientManager;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.network.request.BaseRequestHelper;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.network.response.CommonResponse;
import com.sytarel.anliku.network.response.DiscoverResponse;

public class MainPresenter implements BasePresenter {
    private MDBaseResponseCallBack<DiscoverResponse> mCallback;
    private final MainContract.View uiView;

    public MainPresenter(MainContract.View uiView) {
        this.uiView = uiView;
    }

    public void getComment() {
        BaseRequestHelper.getCommon(new OkHttpClientManager.ResultCallback<CommonResponse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(CommonResponse response) {
                uiView.setCommon(response);
            }
        });
    }

    /**
     * The six values go to the report request as they are; the presenter does not convert
     * updateTime or duration, so their units must match what setVideoReport in
     * DiscoverRequestHelper expects.
     */
    public void setVideoReport(final String dataId, final String streamId, final long updateTime, final long duration, final int difStatus, final int dataType) {
        DiscoverRequestHelper.getInstance().setVideoReport(dataId,streamId,updateTime,duration,difStatus,dataType,new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {

            }

            // Success needs no further action, and a failed upload is dropped here without being
            // retried.
            @Override
            public void onResponse(BaseResponse response) {
                //播放记录上传成功
            }
        });
    }
}
