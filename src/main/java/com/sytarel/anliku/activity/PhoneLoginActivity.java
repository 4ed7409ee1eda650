package com.sytarel.anliku.activity;

import android.os.Bundle;

/**
 * Login by phone number + code: same screen and checks as phone binding, submits via LoginByPhone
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
