package com.sytarel.anliku.activity;

import android.os.Bundle;

/**
 * 手机号+验证码登录：与绑定手机同一界面和校验，提交时走 LoginByPhone
 */
public class PhoneLoginActivity extends PhoneBindActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvBind.setText("登录");
    }

    @Override
    protected void submit(String phone, String code) {
        bPresenter.LoginByPhone(phone, code);
    }
}
