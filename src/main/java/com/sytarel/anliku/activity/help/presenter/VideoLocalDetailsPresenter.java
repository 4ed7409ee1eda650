/*
 * Only keeps a reference to its view. It sends no requests and makes no calls on the view.
 */
package com.sytarel.anliku.activity.help.presenter;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.contract.VideoLocalDetailsContract;

public class VideoLocalDetailsPresenter implements BasePresenter {

    private final VideoLocalDetailsContract.View uiView;

    public VideoLocalDetailsPresenter(VideoLocalDetailsContract.View uiView) {
        this.uiView = uiView;
    }
}
