/*
 * Third step: the user types the new phone number, which is trimmed and validated before the
 * presenter sends an SMS code to it. Once CallSmsCode reports that the code was sent, it opens
 * PhoneModifyThreeActivity with that number and the change token received from
 * PhoneModifyOneActivity. Any return from that screen closes this one with result 1.
 */
package com.sytarel.anliku.activity.person.modifyPhone;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.help.contract.PhoneModifyContract;
import com.sytarel.anliku.activity.help.presenter.PhoneModifyPresenter;
import com.sytarel.anliku.mdlibrary.BaseActivity;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.utils.MDMyUtils;
import com.sytarel.anliku.utils.ToastUtils;

public class PhoneModifyTwoActivity extends BaseActivity implements PhoneModifyContract.View, View.OnClickListener {

    EditText etPhone;
    TextView tvSend;
    PhoneModifyPresenter bPresenter;
    String phone;
    String changeToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_modify_two);
        bPresenter = new PhoneModifyPresenter(this);
        initView();
    }

    private void initView() {
        etPhone = (EditText) findViewById(R.id.et_phone);
        tvSend = ((TextView) findViewById(R.id.tv_send));
        findViewById(R.id.iv_ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSend.setOnClickListener(this);

        Intent intent = getIntent();
        // Kept only to be forwarded to the next screen; no request from this screen uses it.
        changeToken = intent.getStringExtra("changeToken");
    }

    @Override
    public void CallSmsCode(BaseResponse baseResponse) {
        Intent intent = new Intent(PhoneModifyTwoActivity.this, PhoneModifyThreeActivity.class);
        // phone holds the value captured at the last send click, not the current field text, so
        // edits made after sending are not forwarded.
        intent.putExtra("phone", phone);
        intent.putExtra("changeToken",changeToken);
        startActivityForResult(intent, 1);
    }

    @Override
    public void success() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(1);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_send) {
            // Trimmed first, so input of only spaces counts as empty; a non-empty number must also
            // pass MDMyUtils.isPhone before any request goes out.
            phone = etPhone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showShort("手机号不能为空");
            } else if (MDMyUtils.isPhone(phone)) {
                bPresenter.getSmsCode(phone);
            } else {
                ToastUtils.showShort("手机号格式不正确");
            }
        }
    }
}
