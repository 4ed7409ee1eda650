/*
 * Lists and deletes the user's feedback entries. getFirstList and getNextList fetch pages through
 * DiscoverRequestHelper and route them to setList and setNextList, keeping no paging state here.
 * delete sends one removal request by feedid. No method shows a dialog, and errors reach the view
 * in no call.
 */
package com.sytarel.anliku.activity.help.presenter;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.contract.PersonFeedBackListContract;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.network.response.FeedBackListResponse;

public class PersonFeedBackListPresenter implements BasePresenter {

    private final PersonFeedBackListContract.View uiView;

    public PersonFeedBackListPresenter(PersonFeedBackListContract.View uiView) {
        this.uiView = uiView;
    }

    public void getFirstList()
    {
        DiscoverRequestHelper.getInstance().getFeedBackListFirst(new MDBaseResponseCallBack<FeedBackListResponse>() {
            @Override
            public void onResponse(FeedBackListResponse response) {
                uiView.setList(response);
            }

            @Override
            public void onError(Exception exception) {
                 //获取意见反馈失败
            }
        });
    }

    public void getNextList() {
        // Both callbacks leave the view alone on error, so a failed next page simply does not
        // arrive.
        DiscoverRequestHelper.getInstance().getFeedBackListNext(new MDBaseResponseCallBack<FeedBackListResponse>() {
            @Override
            public void onResponse(FeedBackListResponse response) {
                uiView.setNextList(response);
            }

            @Override
            public void onError(Exception exception) {
            }
        });
    }

    public void delete(String feedid) {
        // Both callbacks are empty, so the view is told neither of success nor of failure. Any
        // refresh of the shown list is up to the caller.
        DiscoverRequestHelper.getInstance().feedBackDelete(feedid, new MDBaseResponseCallBack<BaseResponse>() {

            @Override
            public void onResponse(BaseResponse response) {

            }

            @Override
            public void onError(Exception exception) {
                 //删除意见反馈失败
            }
        });
    }
}
