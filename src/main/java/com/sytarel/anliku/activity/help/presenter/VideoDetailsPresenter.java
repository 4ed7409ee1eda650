/*
 * Loads a video's details for a user and sends like updates for a video. getVideoInfo reports both
 * outcomes to the view, while likeSet sends its request and does nothing with the result.
 */
package com.sytarel.anliku.activity.help.presenter;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.contract.VideoDetailsContract;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.network.response.VideoInfoResponse;

public class VideoDetailsPresenter implements BasePresenter {

    private final VideoDetailsContract.View uiView;

    public VideoDetailsPresenter(VideoDetailsContract.View uiView) {
        this.uiView = uiView;
    }

    /**
     * Forwards errors to the view's onError as received, with no null check. The view sees either
     * setInfo or onError for each response.
     */
    public void getVideoInfo(String userId, String videoid) {
        DiscoverRequestHelper.getInstance().getVideoInfo(userId, videoid, new MDBaseResponseCallBack<VideoInfoResponse>() {
            @Override
            public void onError(Exception e) {
                uiView.onError(e);
            }

            @Override
            public void onResponse(VideoInfoResponse result) {
                uiView.setInfo(result);
            }
        });
    }

    /**
     * videoid, type and num go to the helper unchanged. Both callbacks are empty, so the view is
     * never told whether the like was stored and must update its own display itself.
     */
    public void likeSet(String videoid,String type ,int num ){
        DiscoverRequestHelper.getInstance().likeSet(videoid, type, num, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(BaseResponse result) {

            }
        });
    };

}
