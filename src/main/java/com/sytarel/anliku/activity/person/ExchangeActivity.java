/*
 * Lets the user type a redeem code and send it to ExchangePresenter. The button is enabled only
 * while the trimmed input is non-empty. When the presenter reports success, the field is cleared,
 * and that clearing turns the button off again. A link opens the history of past exchanges, and
 * the keyboard is raised on the code field once the view is laid out.
 */
package com.sytarel.anliku.activity.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.liaoinstan.springview.utils.DensityUtil;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.MediaControlBaseActivity;
import com.sytarel.anliku.activity.help.contract.ExchangeContract;
import com.sytarel.anliku.activity.help.presenter.ExchangePresenter;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.utils.ToastUtils;

public class ExchangeActivity extends MediaControlBaseActivity implements ExchangeContract.View {

    EditText etCode;
    TextView tvBind;
    TextView tvExchangeList;
    /**
     * Created in onCreate before initView, because the bind button's click handler calls it.
     */
    ExchangePresenter bPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);
        bPresenter = new ExchangePresenter(this);
        initView();
    }

    @Override
    public float getFloatViewMarginBottom() {
        return ImmersionBar.hasNavigationBar(this) ? getNavigationBarHeight() + DensityUtil.dip2px(this, 10f) : DensityUtil.dip2px(this, 10f);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        setFloatViewMarginBottom(getFloatViewMarginBottom());
        super.onResume();
    }

    /**
     * The watcher is built as a field initializer, before onCreate. That works only because it
     * reads etCode and tvBind when text changes, after initView has assigned them.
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
            // Whitespace-only input counts as empty, so "   " keeps the button disabled; the click
            // handler sends the same trimmed text.
            if (!TextUtils.isEmpty(etCode.getText().toString().trim())) {
                tvBind.setSelected(true);
                tvBind.setEnabled(true);
            } else {
                tvBind.setSelected(false);
                tvBind.setEnabled(false);
            }
        }
    };

    private void initView() {

        findViewById(R.id.iv_ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExchangeActivity.this.finish();
            }
        });

        etCode = findViewById(R.id.et_code);
        tvBind = findViewById(R.id.tv_bind);
        tvExchangeList = findViewById(R.id.tv_exchange_list);
        tvExchangeList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, ExchangeListActivity.class));
            }
        });
        etCode.addTextChangedListener(watcher);
        tvBind.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String code = etCode.getText().toString().trim();
                bPresenter.exchange(code);
            }
        });
        // Starts disabled, because the watcher only fires on the first edit and the field begins
        // empty.
        tvBind.setSelected(false);
        tvBind.setEnabled(false);

        // Posted so focus and the soft keyboard are requested after the field is attached and laid
        // out; called directly in onCreate, showSoftInput would usually have no effect.
        etCode.post(new Runnable() {
            @Override
            public void run() {
                etCode.setFocusable(true);
                etCode.setFocusableInTouchMode(true);
                etCode.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) etCode.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etCode, 0);
            }
        });
    }

    @Override
    public void successful(BaseResponse response) {
        // Clearing the text fires the watcher, which deselects and disables the button until a new
        // code is typed.
        etCode.setText("");
        ToastUtils.showShort("兑换成功");
    }
}
