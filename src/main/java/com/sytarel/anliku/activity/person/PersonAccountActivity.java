/*
 * Shows the signed-in user's phone number masked by StringUtil.replaceHide, and lets the user
 * change it. The modify row starts PhoneModifyActivity for a result with request code 1. When a
 * result comes back with request code 1 and result code 1, the number is read again from
 * UserDataManeger and redisplayed. A PersonAccountPresenter is created with this activity as its
 * contract view.
 */
package com.sytarel.anliku.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.help.contract.PersonAccountContract;
import com.sytarel.anliku.activity.help.presenter.PersonAccountPresenter;
import com.sytarel.anliku.activity.person.modifyPhone.PhoneModifyActivity;
import com.sytarel.anliku.mdlibrary.BaseActivity;
import com.sytarel.anliku.mdlibrary.User;
import com.sytarel.anliku.mdlibrary.UserDataManeger;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.utils.StringUtil;

public class PersonAccountActivity extends BaseActivity implements PersonAccountContract.View,View.OnClickListener {
    TextView tvPhone;User userInfo;PersonAccountPresenter bPresenter;TextView tvPhoneModify;TextView tvBindingState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_account);
        bPresenter = new PersonAccountPresenter(this);
        // Must run before initView, which dereferences userInfo to show the phone number; a null
        // user would throw there.
        userInfo =  UserDataManeger.getInstance().getUserInfo();
        initView();
    }

    private void initView() {
        tvPhone = findViewById(R.id.tv_phone);
        tvPhone.setText(StringUtil.replaceHide(userInfo.getPhone()));
        tvPhoneModify = findViewById(R.id.tv_phone_modify);
        tvPhoneModify.setOnClickListener(this);
        tvBindingState = findViewById(R.id.tv_binding_state);
        findViewById(R.id.iv_ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void success(BaseResponse loginResponse) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_phone_modify:
                // Request code 1 is what onActivityResult checks for before it refreshes the
                // number.
                startActivityForResult(new Intent(this, PhoneModifyActivity.class),1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 1; a cancelled or different result leaves the label as it was.
        if (requestCode == 1 && resultCode == 1){
            // Reads the user again from the manager rather than from the userInfo field captured
            // in onCreate, so the label shows what the manager holds now.
            tvPhone.setText(StringUtil.replaceHide(UserDataManeger.getInstance().getUserInfo().getPhone()));
        }
    }
}
