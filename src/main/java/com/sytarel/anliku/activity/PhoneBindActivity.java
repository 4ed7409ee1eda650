/*
 * Lets a user bind a phone number with an SMS code. One text watcher keeps the bind button enabled
 * only when the phone has 11 characters and the code is non-empty, and shows the send button only
 * at 11 characters. The send button checks the format and asks RegisterPresenter for a code; the
 * presenter's sendSms callback starts the countdown. The bind button checks the phone again and
 * calls submit, and a successful reply is treated as a LoginResponse and passed to LoginUtils.
 */
package com.sytarel.anliku.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.help.contract.RegisterContract;
import com.sytarel.anliku.activity.help.presenter.RegisterPresenter;
import com.sytarel.anliku.mdlibrary.BaseActivity;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.network.response.LoginResponse;
import com.sytarel.anliku.utils.ActivityUtil;
import com.sytarel.anliku.utils.LoginUtils;
import com.sytarel.anliku.utils.MDMyUtils;
import com.sytarel.anliku.utils.ToastUtils;
import com.sytarel.anliku.utils.VerificationCodeButton;

/**
 *绑定手机号码
 */
public class PhoneBindActivity extends BaseActivity implements RegisterContract.View {

    RelativeLayout rlClose;
    EditText etPhone;
    EditText etCode;
    TextView tvBind;
    VerificationCodeButton tvSend;

    RegisterPresenter bPresenter;
    /**
     * Attached to both fields, so an edit in either one re-checks both the phone and the code.
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String trim = etPhone.getText().toString().trim();
            String trim2 = etCode.getText().toString().trim();
            // Only the trimmed length is tested here; the phone format is checked later, by
            // MDMyUtils.isPhone on click.
            if (trim.length() == 11 && !TextUtils.isEmpty(trim2)) {
                tvBind.setSelected(true);
                tvBind.setEnabled(true);
            } else {
                tvBind.setSelected(false);
                tvBind.setEnabled(false);
            }

            // INVISIBLE rather than GONE keeps the button's space in the layout while the number
            // is incomplete.
            if (trim.length() == 11) {
                tvSend.setVisibility(View.VISIBLE);
            } else {
                tvSend.setVisibility(View.INVISIBLE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_bind);

        ActivityUtil.getInstance().pushActivity(this);

        bPresenter = new RegisterPresenter(this);
        initView();
    }

    private void initView() {

        rlClose = findViewById(R.id.rl_close);
        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        tvBind = findViewById(R.id.tv_bind);
        tvSend = findViewById(R.id.tv_send);
        tvSend.init(60000);
        tvSend.setOnSendClick(new VerificationCodeButton.OnSendClick() {
            @Override
            public void getSms() {
                final String phone = etPhone.getText().toString().trim();
                // Empty and badly formatted numbers are rejected with a toast before any request
                // reaches the presenter.
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(PhoneBindActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!MDMyUtils.isPhone(phone)) {
                    Toast.makeText(PhoneBindActivity.this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
                    return;
                }
                bPresenter.getSmsCode(phone);
            }
        });
        etPhone.addTextChangedListener(watcher);
        etCode.addTextChangedListener(watcher);

        tvBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = etPhone.getText().toString().trim();
                String code = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort("手机号不能为空");
                    return;
                }

                if (!MDMyUtils.isPhone(phone)) {
                    ToastUtils.showShort("手机号格式不正确");
                    return;
                }
                // The code is not checked here; the watcher enables this button only when the code
                // is non-empty.
                submit(phone, code);
            }
        });

        // Starts disabled until the watcher sees valid input.
        tvBind.setSelected(false);
        tvBind.setEnabled(false);
    }

    /**
     * Protected, so a subclass can send a different request for the same inputs.
     */
    protected void submit(String phone, String code) {
        bPresenter.phoneBinding(phone, code);
    }

    @Override
    public void sendSms(BaseResponse baseResponse) {
        // The countdown starts only when the presenter calls back, not when the send button is
        // tapped.
        tvSend.startCountDown();
    }

    @Override
    public void successful(BaseResponse gankResponse) {
        // The cast expects the presenter to deliver a LoginResponse for the binding request; any
        // other response type throws ClassCastException.
        LoginResponse response = ((LoginResponse) gankResponse);
        LoginUtils.loginSuccessful(response, this);
    }

    @Override
    public void wxBindSuccessful(BaseResponse baseResponse) {

    }
}
