/*
 * Pages a "more" list for a given paramId. getFirstList requests the first page and hands it to
 * setList, and getNextList requests a following page and hands it to setNextList. The presenter
 * keeps no paging position of its own; which page comes back depends only on which of the two
 * request methods is called. A failed request calls nothing on the view.
 */
package com.sytarel.anliku.activity.help.presenter;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.contract.DiscoverMoreContract;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.network.response.DiscoverMoreResponse;

public class DiscoverMorePresenter implements BasePresenter{
    private final DiscoverMoreContract.View uiView;

    public DiscoverMorePresenter(DiscoverMoreContract.View uiView) {
        this.uiView = uiView;
    }

    public void getFirstList(String paramId) {
        DiscoverRequestHelper.getInstance().getDiscoverFirstMore(paramId, new MDBaseResponseCallBack<DiscoverMoreResponse>() {
            // The failure is swallowed here, so the view keeps whatever list it already shows and
            // gets no signal to stop a loading indicator.
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(DiscoverMoreResponse response) {
                uiView.setList(response);
            }
        });
    }

    /**
     * The presenter does not remember paramId; pass the same id used for getFirstList.
     */
    public void getNextList(String paramId) {
        DiscoverRequestHelper.getInstance().getDiscoverNextMore(paramId, new MDBaseResponseCallBack<DiscoverMoreResponse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(DiscoverMoreResponse response) {
                uiView.setNextList(response);
            }
        });
    }
}
