/*
 * Fetches the detail of one order by its id through DiscoverRequestHelper and passes the
 * OrderDetailResponse to OrderDetailContract.View.success. No wait dialog is shown, and a failed
 * request leaves the view untouched.
 */
package com.sytarel.anliku.activity.help.presenter;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.contract.OrderDetailContract;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.network.response.OrderDetailResponse;

public class OrderDetailPresenter implements BasePresenter {

    private final OrderDetailContract.View uiView;

    public OrderDetailPresenter(OrderDetailContract.View uiView) {
        this.uiView = uiView;
    }

    public void getOrderDetailInfo(String oid){
        // oid is forwarded without any null or empty check.
        DiscoverRequestHelper.getInstance().getOrderDetailInfo(oid, new MDBaseResponseCallBack<OrderDetailResponse>() {

            @Override
            public void onResponse(OrderDetailResponse response) {
                uiView.success(response);
            }

            @Override
            public void onError(Exception exception) {
                 //获取订单详情失败
            }
        });
    }
}
