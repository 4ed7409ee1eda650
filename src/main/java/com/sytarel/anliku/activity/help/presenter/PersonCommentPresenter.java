/*
 * Serves the user's comment list and checks whether the user has bought a product. getFirstList
 * and getNextList page through comments, with no paging state kept here, and route results to
 * setList and setNextList. getHasBuyInfo is the only call that shows a wait dialog, so only it
 * needs the view to be a BaseActivity. Failures reach the view in no call.
 */
package com.sytarel.anliku.activity.help.presenter;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.contract.PersonCommentContract;
import com.sytarel.anliku.mdlibrary.BaseActivity;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.network.response.HasBuyResponse;
import com.sytarel.anliku.network.response.PersonCommentResponse;

public class PersonCommentPresenter implements BasePresenter {
    private final PersonCommentContract.View uiView;

    public PersonCommentPresenter(PersonCommentContract.View uiView) {
        this.uiView = uiView;
    }

    public void getFirstList()
    {
        // The first page of comments goes to setList. On error nothing is shown or cleared.
        DiscoverRequestHelper.getInstance().getCommentFirst(new MDBaseResponseCallBack<PersonCommentResponse>() {
            @Override
            public void onResponse(PersonCommentResponse response) {
                uiView.setList(response);
            }

            @Override
            public void onError(Exception exception) {
                 //获取我的评论列表失败
            }
        });
    }

    public void getNextList()
    {
        // The next page of comments goes to setNextList.
        DiscoverRequestHelper.getInstance().getCommentNext(new MDBaseResponseCallBack<PersonCommentResponse>() {
            @Override
            public void onResponse(PersonCommentResponse response) {
                uiView.setNextList(response);
            }

            @Override
            public void onError(Exception exception) {
                 //获取我的评论列表失败
            }
        });
    }

    //判断用户有无购买当前产品
    public void getHasBuyInfo(String gid){
        ((BaseActivity)uiView).showWaitDialog();
        // gid is forwarded unchanged. The view must be a BaseActivity for the dialog cast above.
        DiscoverRequestHelper.getInstance().getHasBuyInfo(gid, new MDBaseResponseCallBack<HasBuyResponse>() {
            // The dialog is closed in both callbacks. Only a successful HasBuyResponse reaches
            // hasBuy, so on error the view gets no answer at all.
            @Override
            public void onResponse(HasBuyResponse response) {
                ((BaseActivity)uiView).hideWaitDialog();
                uiView.hasBuy(response);
            }

            @Override
            public void onError(Exception exception) {
                 //判断用户购买失败


                ((BaseActivity)uiView).hideWaitDialog();
            }
        });
    }



}
