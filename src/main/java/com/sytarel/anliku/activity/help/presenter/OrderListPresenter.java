/*
 * Loads the order list page by page for an OrderListContract.View. The first request's result goes
 * to setList and each later one to setNextList. No page argument is passed from here, so this
 * presenter holds no paging state. Network errors are swallowed, and the view gets no callback for
 * them.
 */
package com.sytarel.anliku.activity.help.presenter;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.contract.OrderListContract;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.network.response.OrderListResponse;

public class OrderListPresenter implements BasePresenter {

    private final OrderListContract.View uiView;

    public OrderListPresenter(OrderListContract.View uiView) {
        this.uiView = uiView;
    }

    public void getFirstList()
    {
        // The first page goes to setList.
        DiscoverRequestHelper.getInstance().getOrderListFirst(new MDBaseResponseCallBack<OrderListResponse>() {
            @Override
            public void onResponse(OrderListResponse response) {
                uiView.setList(response);
            }

            @Override
            public void onError(Exception exception) {
                //联网错误
            }
        });
    }

    public void getNextList()
    {
        // A follow-on page goes to setNextList. It is the same request shape as the first page,
        // with only the helper method and view target changed.
        DiscoverRequestHelper.getInstance().getOrderListNext(new MDBaseResponseCallBack<OrderListResponse>() {
            @Override
            public void onResponse(OrderListResponse response) {
                uiView.setNextList(response);
            }

            @Override
            public void onError(Exception exception) {
                //联网错误
            }
        });
    }
}
