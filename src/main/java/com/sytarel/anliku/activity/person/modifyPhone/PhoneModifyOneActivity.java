/*
 * Second step: the user enters the SMS code sent to the current phone, and the presenter checks it
 * as soon as six characters are typed. A successful check arrives through changePhone as a
 * ChangePhoneResponse, whose change token is handed to PhoneModifyTwoActivity, where the new
 * number is entered. A resend button with a countdown lets the user ask for another code for the
 * old phone, and CallSmsCode restarts the countdown once that code is sent. Returning from the
 * next screen closes this one with result 1.
 */
package com.sytarel.anliku.activity.person.modifyPhone;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.help.contract.PhoneModifyOneContract;
import com.sytarel.anliku.activity.help.presenter.PhoneModifyOnePresenter;
import com.sytarel.anliku.mdlibrary.BaseActivity;
import com.sytarel.anliku.mdlibrary.User;
import com.sytarel.anliku.mdlibrary.UserDataManeger;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.network.response.ChangePhoneResponse;
import com.sytarel.anliku.utils.StringUtil;
import com.sytarel.anliku.utils.VerificationCodeButton;

public class PhoneModifyOneActivity extends BaseActivity implements View.OnClickListener, PhoneModifyOneContract.View {
    VerificationCodeButton tvCode;
    PhoneModifyOnePresenter bPresenter;
    TextView tvOldPhone;
    EditText editText;
    User userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_modify_one);
        bPresenter = new PhoneModifyOnePresenter(this);
        userInfo = UserDataManeger.getInstance().getUserInfo();
        initView();
    }

    private void initView() {
        editText = (EditText) findViewById(R.id.et);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so each time the text is left at exactly six characters
                // the code is checked again, for example after deleting and retyping the last
                // digit; other lengths send nothing.
                if (editText.length() == 6) {
                    bPresenter.checkOldPhone(editText.getText().toString());
                }
            }
        });
        tvCode = (VerificationCodeButton) findViewById(R.id.tv_code);
        tvOldPhone = ((TextView) findViewById(R.id.tv_old_phone));
        tvOldPhone.setText("验证码已发送至" + StringUtil.replaceHide(userInfo.getPhone()));
        tvCode.setOnClickListener(this);
        // The countdown starts at once because the previous screen has already sent a code; init
        // receives 1000 * 60 = 60000.
        tvCode.init(1000 * 60);
        tvCode.startCountDown();
        tvCode.setOnSendClick(new VerificationCodeButton.OnSendClick() {
            @Override
            public void getSms() {
                // Resends to the stored current phone, the same number the first screen sent its
                // code to.
                bPresenter.getSmsCode(userInfo.getPhone());
            }
        });
        tvCode.setOnSendText(new VerificationCodeButton.OnSendText() {
            @Override
            public void setText() {
                tvCode.setText("重新发送");
            }
        });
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
        v.getId();
    }


    @Override
    public void CallSmsCode(BaseResponse baseResponse) {
        tvCode.startCountDown();
    }

    @Override
    public void changePhone(BaseResponse baseResponse) {
        // The presenter's response for this call is read as a ChangePhoneResponse; its token
        // travels through the next screen to the final updatePhone call.
        ChangePhoneResponse msg = (ChangePhoneResponse) baseResponse;
        String changeToken = msg.getChange_token();
        Intent intent = new Intent(this, PhoneModifyTwoActivity.class);
        intent.putExtra("changeToken", changeToken);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // As in the first screen, any return from the next step closes this screen with result 1.
        setResult(1);
        finish();
    }
}
