/*
 * Screen that fetches the consult data once when created and shows its two string lists, one entry
 * per line, in two text views. onCreate binds tvStudy and tvCustom before starting the
 * asynchronous request, because the response callback writes to them. A wait dialog covers the
 * request and is hidden on both success and error. Callers open the screen through show().
 */
package com.sytarel.anliku.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.mdlibrary.BaseActivity;
import com.sytarel.anliku.mdlibrary.okhttp.OkHttpClientManager;
import com.sytarel.anliku.mdlibrary.okhttp.requestMap.MDUserIdRequestMap;
import com.sytarel.anliku.network.HttpConstant;
import com.sytarel.anliku.network.response.Enterprise;

import java.util.List;

/**
 * Enterprise service (learning center - consult): shows the enterprise learning and enterprise customization services
 */
public class EnterpriseServiceActivity extends BaseActivity {

    TextView tvStudy, tvCustom;

    public static void show(Activity context) {
        context.startActivity(new Intent(context, EnterpriseServiceActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_service);
        tvStudy = findViewById(R.id.tv_com_study);
        tvCustom = findViewById(R.id.tv_com_custom);
        findViewById(R.id.iv_ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showWaitDialog();
        OkHttpClientManager.getAsyn(HttpConstant.API_CONSULT, new OkHttpClientManager.ResultCallback<Enterprise>() {
            @Override
            public void onError(Exception e) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(Enterprise response) {
                hideWaitDialog();
                tvStudy.setText(join(response.getCom_study()));
                tvCustom.setText(join(response.getCom_custom()));
            }
        }, new MDUserIdRequestMap());
    }

    /**
     * Null-tolerant join: a null list becomes an empty string, and ["a", "b"] becomes "a\nb".
     */
    private static String join(List<String> list) {
        return list == null ? "" : TextUtils.join("\n", list);
    }
}
