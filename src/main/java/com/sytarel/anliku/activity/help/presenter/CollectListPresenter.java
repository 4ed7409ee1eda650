/*
 * Loads the collection list page by page, sends like changes and checks purchase status for a
 * tapped item, all through the DiscoverRequestHelper singleton. Each call is asynchronous. List
 * responses go to setList for a fresh first page and to setNextList for the following pages, so
 * the view decides whether to replace or append. Only the purchase check shows a wait dialog, and
 * its errors only close that dialog.
 */
package com.sytarel.anliku.activity.help.presenter;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.contract.CollectListContract;
import com.sytarel.anliku.mdlibrary.BaseActivity;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.network.response.CollectListResponse;
import com.sytarel.anliku.network.response.DiscoverResponse;
import com.sytarel.anliku.network.response.HasBuyResponse;

public class CollectListPresenter implements BasePresenter {

    private final CollectListContract.View uiView;
    private MDBaseResponseCallBack<DiscoverResponse> mCallback;

    public CollectListPresenter(CollectListContract.View uiView) {
        this.uiView = uiView;
    }

    /**
     * 获取收藏列表首页更多(下拉刷新)
     */
    public void getFirstList() {
        DiscoverRequestHelper.getInstance().getCollectFirstMore(new MDBaseResponseCallBack<CollectListResponse>() {

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(CollectListResponse response) {
                uiView.setList(response);
            }
        });
    }

    /**
     * No paging argument is passed from here, and the result is delivered to setNextList instead
     * of setList.
     */
    public void getNextList() {
        DiscoverRequestHelper.getInstance().getCollectNextMore(new MDBaseResponseCallBack<CollectListResponse>() {

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(CollectListResponse response) {
                uiView.setNextList(response);
            }
        });
    }
    //点赞
    public void likeSet(String id,String typeId, int isTypeOn) {
        // Both callbacks are empty, so the view is not told whether the like change succeeded or
        // failed.
        DiscoverRequestHelper.getInstance().likeSet(id,typeId, isTypeOn,
                new MDBaseResponseCallBack<BaseResponse>() {

                    @Override
                    public void onError(Exception e) {

                    }

                    @Override
                    public void onResponse(BaseResponse info) {

                    }
                }
        );
    }
    // 列表项点击,获取购买状态
    public void getHasBuyInfo(String typeId) {
        ((BaseActivity) uiView).showWaitDialog();
        // The cast above requires the view to be a BaseActivity. The dialog is hidden on both the
        // error and the response path, but only a response reaches hasBuy.
        DiscoverRequestHelper.getInstance().getHasBuyInfo(typeId, new MDBaseResponseCallBack<HasBuyResponse>() {

            @Override
            public void onError(Exception e) {
                ((BaseActivity) uiView).hideWaitDialog();

            }

            @Override
            public void onResponse(HasBuyResponse response) {

                ((BaseActivity) uiView).hideWaitDialog();
                uiView.hasBuy(response);
            }
        });
    }
}
