/*
 * Serves the user's browsing history and checks whether the user has bought an item. getFirstList
 * and getNextList page through history with no paging state held here, routing results to setList
 * and setNextList. getHasBuyInfo alone shows a wait dialog, so only it needs the view to be a
 * BaseActivity. Failures are not passed to the view.
 */
package com.sytarel.anliku.activity.help.presenter;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.contract.PersonHistoryContract;
import com.sytarel.anliku.mdlibrary.BaseActivity;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.network.response.HasBuyResponse;
import com.sytarel.anliku.network.response.PersonHistoryResponse;

public class PersonHistoryPresenter implements BasePresenter {

    private final PersonHistoryContract.View uiView;

    public PersonHistoryPresenter(PersonHistoryContract.View uiView) {
        this.uiView = uiView;
    }

    public void getFirstList() {
        // The first page goes to setList. On error the view keeps its current list.
        DiscoverRequestHelper.getInstance().getPersonHistoryFirst(new MDBaseResponseCallBack<PersonHistoryResponse>() {
            @Override
            public void onResponse(PersonHistoryResponse response) {
                uiView.setList(response);
            }

            @Override
            public void onError(Exception exception) {
                 //获取我的历史列表失败
            }
        });
    }
    public void getNextList() {
        // A follow-on page goes to setNextList.
        DiscoverRequestHelper.getInstance().getPersonHistoryNext(new MDBaseResponseCallBack<PersonHistoryResponse>() {
            @Override
            public void onResponse(PersonHistoryResponse response) {
                uiView.setNextList(response);
            }

            @Override
            public void onError(Exception exception) {
                 //获取我的历史列表失败
            }
        });
    }
//    判断登录用户有无购买此物品
    public void getHasBuyInfo(String id) {
        ((BaseActivity)uiView).showWaitDialog();
        // id is forwarded unchanged. The dialog is hidden in both callbacks, but only a successful
        // HasBuyResponse reaches hasBuy.
        DiscoverRequestHelper.getInstance().getHasBuyInfo(id, new MDBaseResponseCallBack<HasBuyResponse>() {
            @Override
            public void onResponse(HasBuyResponse response) {
                ((BaseActivity)uiView).hideWaitDialog();
                uiView.hasBuy(response);
            }

            @Override
            public void onError(Exception exception) {
                 //判断购买失败
                ((BaseActivity)uiView).hideWaitDialog();
            }
        });
    }



}
