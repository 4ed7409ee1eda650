package com.sytarel.anliku.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.sytarel.anliku.app.MyApplication;
import com.sytarel.anliku.bean.WxPayInfo;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat Pay callback screen: a paid order goes via EventBus as WxPayInfo, its source the extData of the request
 * ("1" wallet recharge, "2" goods), to the pay screens that confirm it with the server.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent gives no callback for non-WeChat intents, so just finish
        if (!((MyApplication) getApplication()).getIWXAPI().handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // cancelled or failed payments are not confirmed
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            WxPayInfo wxPayInfo = new WxPayInfo();
            wxPayInfo.setSource(((PayResp) baseResp).extData);
            EventBus.getDefault().post(wxPayInfo);
        }
        finish();
    }
}
