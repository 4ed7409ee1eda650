/*
 * Final step: the user enters the SMS code sent to the new phone. Once six characters are typed,
 * the presenter is asked to update the phone using the new number, that code and the change token.
 * The number and the token both come from the intent extras set by PhoneModifyTwoActivity. When
 * the presenter reports success, the stored user is updated with the new phone and this screen
 * finishes with result 1, and each earlier screen in the chain then finishes in turn.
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
import com.sytarel.anliku.activity.help.contract.PhoneModifyContract;
import com.sytarel.anliku.activity.help.presenter.PhoneModifyPresenter;
import com.sytarel.anliku.mdlibrary.BaseActivity;
import com.sytarel.anliku.mdlibrary.User;
import com.sytarel.anliku.mdlibrary.UserDataManeger;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.mdlibrary.utils.UtilsHelper;
import com.sytarel.anliku.utils.StringUtil;
import com.sytarel.anliku.utils.ToastUtils;
import com.sytarel.anliku.utils.VerificationCodeButton;

public class PhoneModifyThreeActivity extends BaseActivity implements View.OnClickListener, PhoneModifyContract.View {
    VerificationCodeButton tvCode;
    PhoneModifyPresenter bPresenter;
    TextView tvOldPhone;
    User userInfo;
    EditText editText;
    String phone;
    String changeToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_modify_three);
        bPresenter = new PhoneModifyPresenter(this);
        initView();
    }

    private void initView() {
        userInfo = UserDataManeger.getInstance().getUserInfo();
        Intent intent = getIntent();
        // Both extras are read once; getStringExtra gives null if the screen was started without
        // them, and they are passed on as they are to getSmsCode and updatePhone.
        phone = intent.getStringExtra("phone");
        changeToken = intent.getStringExtra("changeToken");
        editText = (EditText) findViewById(R.id.icv);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String sms_code = editText.getText().toString();
                // Checked on every edit, so each time the field is left at exactly six characters
                // another update request goes out.
                if (sms_code.length()==6){
                    bPresenter.updatePhone(phone,sms_code,changeToken);
                }
            }
        });
        tvCode = (VerificationCodeButton) findViewById(R.id.tv_code);
        tvOldPhone = ((TextView) findViewById(R.id.tv_old_phone));
        tvOldPhone.setText("验证码已发送至" + StringUtil.replaceHide(phone));
        tvCode.setOnClickListener(this);
        findViewById(R.id.iv_ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvCode.init(1000 * 60);
        // Started immediately because PhoneModifyTwoActivity only opens this screen after the code
        // to the new number was sent.
        tvCode.startCountDown();
        tvCode.setOnSendClick(new VerificationCodeButton.OnSendClick() {
            @Override
            public void getSms() {
                // resend to the new number, which the code is checked against
                bPresenter.getSmsCode(phone);
            }
        });
        tvCode.setOnSendText(new VerificationCodeButton.OnSendText() {
            @Override
            public void setText() {
                tvCode.setText("重新发送");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void showInputKeyBoard(EditText et) {
        et.requestFocus();
        // Focuses the field first so that the soft keyboard shown by UtilsHelper targets it.
        UtilsHelper.showSoftInput(PhoneModifyThreeActivity.this, et);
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
    public void success() {
        ToastUtils.showShort("手机号已更换成功");
        // Fetched again here instead of using the userInfo field; the new phone is written onto it
        // and saved back through the manager.
        User userInfo = UserDataManeger.getInstance().getUserInfo();
        userInfo.setPhone(phone);
        UserDataManeger.getInstance().seveUserInfo(userInfo);
        // Each previous screen closes with its own result 1 when this returns, whatever code is
        // set here.
        setResult(1);
        finish();
    }
}
