package com.sytarel.anliku.wxapi;

import com.sytarel.anliku.bean.WxPayInfo;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat Pay callback screen (it takes WeChat's intent as WXEntryActivity does): a paid order goes via EventBus as
 * WxPayInfo, its source the extData of the request ("1" wallet recharge, "2" goods), to the pay screens that confirm
 * it with the server.
 */
public class WXPayEntryActivity extends WXEntryActivity {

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
