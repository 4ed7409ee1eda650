/*
 * Drives the wallet screen. It reads the coin balance, fetches payment info for a top-up, and
 * submits a payment result, each through one DiscoverRequestHelper call whose response goes to
 * MyWalletContract.View. getPayInfo and sbPayInfo cast the view to BaseActivity so they can show a
 * wait dialog before the request and hide it in both callbacks. That cast means the view passed in
 * must be a BaseActivity. The balance request shows no dialog.
 */
package com.sytarel.anliku.activity.help.presenter;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.contract.MyWalletContract;
import com.sytarel.anliku.mdlibrary.BaseActivity;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.network.response.BalanceResponse;
import com.sytarel.anliku.network.response.PayInfoResponse;

public class MyWalletPresenter implements BasePresenter {

    private final MyWalletContract.View uiView;

    public MyWalletPresenter(MyWalletContract.View uiView) {
        this.uiView = uiView;
    }

    public void getCoinBalanceInfo()
    {
        // No wait dialog here. When it fails, the view is not called and keeps its previous
        // balance.
        DiscoverRequestHelper.getInstance().getCoinBalanceInfo(new MDBaseResponseCallBack<BalanceResponse>() {
            @Override
            public void onResponse(BalanceResponse response) {
                uiView.success(response);
            }

            @Override
            public void onError(Exception exception) {
                 //显示余额失败
            }
        });
    }


//    获取充值信息
    public void getPayInfo(String mode, String orderString, String callbackurl){
        ((BaseActivity)uiView).showWaitDialog();
        // If the view is not a BaseActivity, the cast above throws ClassCastException before any
        // request is sent. mode, orderString and callbackurl are forwarded unchanged.
        DiscoverRequestHelper.getInstance().getPayInfo(mode,orderString,callbackurl, new MDBaseResponseCallBack<PayInfoResponse>() {
            // The dialog is hidden in both onResponse and onError, so it closes whatever the
            // outcome. Only a successful response reaches setPayInfo.
            @Override
            public void onResponse(PayInfoResponse response) {
                ((BaseActivity)uiView).hideWaitDialog();
                uiView.setPayInfo(response);
            }

            @Override
            public void onError(Exception exception) {
                 //充值失败
                ((BaseActivity)uiView).hideWaitDialog();
            }
        });
    }

//    提交支付结果
    public void sbPayInfo(String out_trade_no){
        ((BaseActivity)uiView).showWaitDialog();
        // Uses the same dialog pattern as getPayInfo. out_trade_no is forwarded as is, and the
        // BaseResponse reaches paySuccess only on success.
        DiscoverRequestHelper.getInstance().sbPayInfo(out_trade_no, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                ((BaseActivity)uiView).hideWaitDialog();
                uiView.paySuccess(response);
            }

            @Override
            public void onError(Exception exception) {
                 //支付失败
                ((BaseActivity)uiView).hideWaitDialog();
            }
        });
    }
}
