package com.sytarel.anliku.activity.person;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.common.RegulationsActivity;
import com.sytarel.anliku.mdlibrary.BaseActivity;
import com.sytarel.anliku.mdlibrary.User;
import com.sytarel.anliku.mdlibrary.UserDataManeger;

/**
 * 安利库,用户中心，关于安利库
 */
public class PersonAboutActivity extends BaseActivity implements View.OnClickListener {
    TextView tvVersion;TextView tvPhone;User userInfo;RelativeLayout llCache;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_about);
        // Read before initView runs, so the cached user is ready when the views are bound.
        userInfo =  UserDataManeger.getInstance().getUserInfo();
        initView();

    }

    private void initView() {
        tvVersion = findViewById(R.id.tv_version);
        tvPhone = findViewById(R.id.tv_phone);
        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL with a tel: URI opens the dialer with the number from the all_tel
                // string resource filled in, but does not place the call.
                Uri data = Uri.parse("tel:" + PersonAboutActivity.this.getString(R.string.all_tel));
                intent.setData(data);
                startActivity(intent);
            }
        });
        // These four rows share the activity's own onClick, which tells them apart by view id.
        findViewById(R.id.tv_account).setOnClickListener(this);
        findViewById(R.id.tv_about).setOnClickListener(this);
        findViewById(R.id.tv_qx).setOnClickListener(this);
        findViewById(R.id.tv_ys).setOnClickListener(this);
        // For example, a versionName of 2.3.1 gives the label 版本号：v2.3.1.
        tvVersion.setText("版本号：v"+ getAppVersionName(this));
        findViewById(R.id.iv_ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Asks PackageManager for this app's own package info and returns its versionName; the default
     * "1.0" is returned only when the lookup throws NameNotFoundException.
     */
    public String getAppVersionName(Context context) {
        String versionName = "1.0";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            TextUtils.isEmpty(versionName);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    @Override
    public void onClick(View v) {
        // Ids that no case matches fall to default and do nothing.
        switch (v.getId()){
            case R.id.tv_account:
                // Each legal page is passed to RegulationsActivity as a title plus the path of an
                // HTML file packed in the app's assets.
                RegulationsActivity.startSelf(activity,"服务协议","file:///android_asset/service.html");
                break;
            case R.id.tv_about:
                startActivity(new Intent(this, PersonAbout1Activity.class));
                break;
            case R.id.tv_qx:
                RegulationsActivity.startSelf(activity,"版权声明","file:///android_asset/copyright.html");
                break;
            case R.id.tv_ys:
                RegulationsActivity.startSelf(activity,"隐私协议","file:///android_asset/private.html");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
