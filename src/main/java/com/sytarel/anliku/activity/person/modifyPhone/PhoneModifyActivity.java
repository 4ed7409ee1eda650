/*
 * First step of changing the account phone: it shows the stored phone number masked and, when the
 * send button is tapped, asks the presenter to send an SMS code to that current number. When the
 * presenter reports through CallSmsCode that the code was sent, it opens PhoneModifyOneActivity
 * for a result. Any return from that screen closes this one too, so the four screens unwind
 * together.
 */
package com.sytarel.anliku.activity.person.modifyPhone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.help.contract.PhoneModifyContract;
import com.sytarel.anliku.activity.help.presenter.PhoneModifyPresenter;
import com.sytarel.anliku.mdlibrary.BaseActivity;
import com.sytarel.anliku.mdlibrary.User;
import com.sytarel.anliku.mdlibrary.UserDataManeger;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.utils.StringUtil;

public class PhoneModifyActivity extends BaseActivity implements View.OnClickListener, PhoneModifyContract.View {
    PhoneModifyPresenter bPresenter;
    User userInfo;

    TextView tvSend;
    TextView tvPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_modify);
        bPresenter = new PhoneModifyPresenter(this);
        // Read once here, and initView calls getPhone on it straight away, so a missing user would
        // fail during onCreate.
        userInfo = UserDataManeger.getInstance().getUserInfo();
        initView();
    }

    private void initView() {
        tvSend = (TextView) findViewById(R.id.tv_send);
        tvPhone = ((TextView) findViewById(R.id.tv_phone));
        tvSend.setOnClickListener(this);
        tvPhone.setText(StringUtil.replaceHide(userInfo.getPhone()));
        findViewById(R.id.iv_ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_send) {
            bPresenter.getSmsCode(userInfo.getPhone());
        }
    }


    @Override
    public void CallSmsCode(BaseResponse baseResponse) {
        // The response body is not read; reaching this callback is enough to move on to entering
        // the received code.
        startActivityForResult(new Intent(this,PhoneModifyOneActivity.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The child's request code, result code and data are ignored: whether the change finished
        // or the user backed out, this screen returns 1 and closes.
        setResult(1);
        finish();
    }

    @Override
    public void success() {

    }
}
