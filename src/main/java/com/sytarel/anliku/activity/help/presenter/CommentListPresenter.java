package com.sytarel.anliku.activity.help.presenter;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.contract.CommentListContract;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.network.response.CommentMoreResponse;

public class CommentListPresenter implements BasePresenter{

    private final CommentListContract.View uiView;

    public CommentListPresenter(CommentListContract.View uiView) {
        this.uiView = uiView;
    }

    /**
     * 获取评论列表首页(下拉刷新)
     */
    public void getFirstList(String jbid) {
        // The first page passes the fixed offset "0"; later pages pass the offset from the caller
        // instead.
        DiscoverRequestHelper.getInstance().getCommentFirstMore("0", jbid, new MDBaseResponseCallBack<CommentMoreResponse>() {

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(CommentMoreResponse response) {
                uiView.setList(response);
            }
        });
    }

    //  评论加载更多
    public void getNextList(String offset, String jbid) {
        // offset comes from the caller's current list; results go to setNextList rather than
        // setList.
        DiscoverRequestHelper.getInstance().getCommentNextMore(offset, jbid, new MDBaseResponseCallBack<CommentMoreResponse>() {


            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(CommentMoreResponse response) {
                uiView.setNextList(response);
            }
        });
    }
}
