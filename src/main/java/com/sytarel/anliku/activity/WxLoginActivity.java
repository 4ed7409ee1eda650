/*
 * Login screen that offers WeChat authorisation or phone login, both gated on the agreement
 * checkbox cb2. Tapping login sends a SendAuth request with a fresh random state and sets
 * startTag. The answer arrives as an EventBus event in wxLogin, which passes the code to
 * LoginPresenter. wxBindSuccessful, the LoginContract.View callback, then either routes to phone
 * binding with a bind token or completes the login through LoginUtils. onCreate registers with
 * EventBus and ActivityUtil; onDestroy unregisters from EventBus and releases UMShareAPI.
 */
package com.sytarel.anliku.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.common.RegulationsActivity;
import com.sytarel.anliku.activity.help.contract.LoginContract;
import com.sytarel.anliku.activity.help.presenter.LoginPresenter;
import com.sytarel.anliku.app.MyApplication;
import com.sytarel.anliku.mdlibrary.BaseActivity;
import com.sytarel.anliku.mdlibrary.UserDataManeger;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.network.response.LoginResponse;
import com.sytarel.anliku.utils.ActivityUtil;
import com.sytarel.anliku.utils.LoginUtils;
import com.sytarel.anliku.utils.MDMyUtils;
import com.sytarel.anliku.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description:微信登录Activity
 */

public class WxLoginActivity extends BaseActivity implements LoginContract.View {

    UMShareAPI mShareAPI;
    LoginPresenter bPresenter;
    RelativeLayout rlClose;
    CheckBox cb2;
    /**
     * Set to 1 while an authorisation request is pending and 0 otherwise. Responses that arrive
     * while it is 0 are ignored.
     */
    int  startTag = 0;
    /**
     * The state sent with the latest request; wxLogin compares the response's state against it.
     */
    String wxState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        bPresenter = new LoginPresenter(this);
        // Registration is needed for the @Subscribe method wxLogin to receive events, and
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
        ActivityUtil.getInstance().pushActivity(this);
        mShareAPI = UMShareAPI.get(this);
        UMShareConfig mShareConfig = new UMShareConfig();
        mShareConfig.isNeedAuthOnGetUserInfo(true);
        mShareAPI.setShareConfig(mShareConfig);
        initView();
    }

    public void weixinLogin() {
        // When WeChat is not installed, only a toast appears; no dialog opens and no request is
        // sent.
        if (mShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)) {
            // The wait dialog opens before the request goes out, and wxLogin closes it when any
            // response arrives.
            showWaitDialog();
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The MDMyUtils.getRand(8) suffix gives each request its own state, so a response to
            // an older or different request fails the equality check in wxLogin.
            wxState = "wechat_sdk" + MDMyUtils.getRand(8);
            req.state = wxState;
            ((MyApplication) activity.getApplication()).getIWXAPI().sendReq(req);
            // Set only after the request is sent, so a response is accepted only while a request
            // is pending.
            startTag = 1;
        } else {
            ToastUtils.showShort("您暂时没有安装微信，请安装后重试");
        }
    }


    private void initView() {
        cb2 = (CheckBox) findViewById(R.id.cb2);
        rlClose = (RelativeLayout) findViewById(R.id.rl_close);
        TextView tv_login = (TextView)findViewById(R.id.tv_login);
        ImageView iv_login_phone = (ImageView)findViewById(R.id.iv_login_phone);
        
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both login paths require the agreement box and show the same toast when it is
                // unchecked.
                if(cb2.isChecked()){
                    weixinLogin();

                }else{
                    ToastUtils.showShort("请勾选协议");
                }

            }
        });
        iv_login_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(cb2.isChecked()){
                    startActivity(new Intent(WxLoginActivity.this, PhoneLoginActivity.class));
                }else{
                    ToastUtils.showShort("请勾选协议");
                }

            }
        });
        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        findViewById(R.id.tv_notice1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both agreement pages open local HTML files from the app's assets.
                RegulationsActivity.startSelf(WxLoginActivity.this, "服务协议", "file:///android_asset/service.html");
            }
        });
        findViewById(R.id.tv_notice2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RegulationsActivity.startSelf(WxLoginActivity.this, "隐私政策", "file:///android_asset/private.html");
            }
        });
    }

    @Override
    public void wxBindSuccessful(BaseResponse info) {
        LoginResponse loginResponse = (LoginResponse) info;
        int bind_phone_flag = loginResponse.getBind_phone_flag();
        String bind_token = loginResponse.getBind_token();
        loginResponse.getToken();
        Intent intent = new Intent();
        // A bind flag of 1 means the account still needs a phone number: the bind token is saved
        // as the user token and PhoneBindActivity opens. Any other value completes the login
        // directly.
        if (bind_phone_flag == 1) {
            UserDataManeger.getInstance().saveUserToken(bind_token);
            intent.setClass(this, PhoneBindActivity.class);
            startActivity(intent);
        } else {
            LoginUtils.loginSuccessful(loginResponse, this);
        }
    }


    @Subscribe
    public void wxLogin(BaseResp baseResp) {
        // The wait dialog closes for every response, including errors and cancellation. Only
        // errCode 0 with a pending request and a matching state goes on to the server login.
        hideWaitDialog();
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK && startTag != 0 && baseResp instanceof SendAuth.Resp
                && wxState != null && wxState.equals(((SendAuth.Resp) baseResp).state)) {
            // Reset first so that a repeated event for the same request is not handled twice.
            startTag = 0;
            // The event is the answer to the SendAuth request sent in weixinLogin, matched by
            // its state.
            SendAuth.Resp wxResp = (SendAuth.Resp)baseResp;
            String code = wxResp.code;
            bPresenter.wxLogin(code);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the UMShareAPI instance obtained in onCreate.
        UMShareAPI.get(this).release();
        EventBus.getDefault().unregister(this);
    }
}
