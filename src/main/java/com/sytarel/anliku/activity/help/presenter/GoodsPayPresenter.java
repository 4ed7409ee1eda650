/*
 * Drives the goods payment screen through DiscoverRequestHelper. getCoinBalanceInfo loads the coin
 * balance. sbCoinBalancePay submits an order with a coupon and a coin amount, and getPayInfo asks
 * for payment details for the chosen pay method. sbGoodsPayInfo confirms an order by id, and both
 * confirmations end in the view's paySuccess. The three order calls show a wait dialog first and
 * hide it in whichever callback runs, which requires the view to extend BaseActivity; the balance
 * query shows no dialog.
 */
package com.sytarel.anliku.activity.help.presenter;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.contract.GoodsPayContract;
import com.sytarel.anliku.mdlibrary.BaseActivity;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.network.response.BalanceResponse;
import com.sytarel.anliku.network.response.PayInfoResponse;

public class GoodsPayPresenter implements BasePresenter {
    private final GoodsPayContract.View uiView;

    public GoodsPayPresenter(GoodsPayContract.View uiView) {
        this.uiView = uiView;
    }

    /**
     * 商品列表支付页面获取
     */
    public void getCoinBalanceInfo() {
        // No dialog is shown for this lookup, so a failure here passes silently, with no dialog to
        // close.
        DiscoverRequestHelper.getInstance().getCoinBalanceInfo(new MDBaseResponseCallBack<BalanceResponse>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onResponse(BalanceResponse response) {
                uiView.success(response);
            }
        });
    }

    /**
     * 商品列表支付 支付成功回调
     */
    public void sbCoinBalancePay(String orderId, String coupon, String consumeCoin) {
        ((BaseActivity) uiView).showWaitDialog();
        // Both confirmation paths report through paySuccess, so the view receives a coin-balance
        // payment and a goods payment in the same way.
        DiscoverRequestHelper.getInstance().sbCoinBalancePay(orderId, coupon, consumeCoin, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                ((BaseActivity) uiView).hideWaitDialog();
            }

            @Override
            public void onResponse(BaseResponse response) {
                ((BaseActivity) uiView).hideWaitDialog();
                uiView.paySuccess(response);
            }
        });
    }

    /**
     * 商品列表 支付方式点击"确定"
     *
     * @param payCode    支付方式
     * @param orderId    订单号
     * @param coodsId    商品ID
     * @param exchangeId 优惠券ID
     * @param consumeBi  使用安币数量
     */
    public void getPayInfo(String payCode, String orderId, String coodsId, String exchangeId, String consumeBi) {
        ((BaseActivity) uiView).showWaitDialog();
        // The presenter checks none of the five values and alters none of them; each string goes
        // to getGoodsPayInfo exactly as the caller passed it.
        DiscoverRequestHelper.getInstance().getGoodsPayInfo(payCode, orderId, coodsId, exchangeId, consumeBi,
                new MDBaseResponseCallBack<PayInfoResponse>() {
                    @Override
                    public void onError(Exception e) {
                        ((BaseActivity) uiView).hideWaitDialog();
                    }

                    @Override
                    public void onResponse(PayInfoResponse response) {
                        ((BaseActivity) uiView).hideWaitDialog();
                        // Only a successful response reaches setPayInfo; a failure just closes the
                        // dialog and leaves the view on its current step.
                        uiView.setPayInfo(response);
                    }
                });
    }

    /**
     * 商品 支付成功回调
     *
     * @param orderId 订单号
     */
    public void sbGoodsPayInfo(String orderId) {
        ((BaseActivity) uiView).showWaitDialog();
        // Only the order id is sent here; the coupon and coin amounts are not resent, unlike
        // sbCoinBalancePay.
        DiscoverRequestHelper.getInstance().sbGoodsPayInfo(orderId, new MDBaseResponseCallBack<BaseResponse>() {

            @Override
            public void onError(Exception e) {
                ((BaseActivity) uiView).hideWaitDialog();
            }

            @Override
            public void onResponse(BaseResponse response) {
                ((BaseActivity) uiView).hideWaitDialog();
                uiView.paySuccess(response);
            }
        });
    }
}
