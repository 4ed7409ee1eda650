/*
 * Redeems an exchange id through AccountRequestHelper.exchange while a wait dialog is shown. The
 * dialog opens before the request and is hidden in whichever callback runs. Only a successful
 * response reaches the view, through successful. The view must extend BaseActivity for the dialog
 * casts to work.
 */
package com.sytarel.anliku.activity.help.presenter;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.contract.ExchangeContract;
import com.sytarel.anliku.mdlibrary.BaseActivity;
import com.sytarel.anliku.mdlibrary.okhttp.OkHttpClientManager;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.network.request.AccountRequestHelper;

public class ExchangePresenter implements BasePresenter {
    private final ExchangeContract.View uiView;

    public ExchangePresenter(ExchangeContract.View uiView) {
        this.uiView = uiView;
    }


    public void exchange(String exchangeId) {
        ((BaseActivity)uiView).showWaitDialog();

        AccountRequestHelper.exchange(exchangeId, new OkHttpClientManager.ResultCallback<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                ((BaseActivity)uiView).hideWaitDialog();
            }

            // The dialog is already hidden by the time successful handles the response.
            @Override
            public void onResponse(BaseResponse response) {
                ((BaseActivity)uiView).hideWaitDialog();
                uiView.successful(response);
            }
        });
    }
}
