/*
 * Account cancellation screen: it shows the current user's phone number through
 * StringUtil.replaceHide and asks for confirmation before posting the cancellation request. A
 * confirmed, successful request logs the user out, broadcasts a "cancellation" event on EventBus
 * and closes all activities tracked by FinishActivityManager.
 */
package com.sytarel.anliku.activity.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.bean.MessageEvent;
import com.sytarel.anliku.mdlibrary.BaseActivity;
import com.sytarel.anliku.mdlibrary.User;
import com.sytarel.anliku.mdlibrary.UserDataManeger;
import com.sytarel.anliku.mdlibrary.myView.alertview.AlertView;
import com.sytarel.anliku.mdlibrary.myView.alertview.OnItemClickListener;
import com.sytarel.anliku.mdlibrary.okhttp.OkHttpClientManager;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.mdlibrary.okhttp.requestMap.MDUserIdRequestMap;
import com.sytarel.anliku.network.HttpConstant;
import com.sytarel.anliku.utils.FinishActivityManager;
import com.sytarel.anliku.utils.LoginUtils;
import com.sytarel.anliku.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的 - 注销账号页
 */
public class AccountCancellationActivity extends BaseActivity {

    /**
     * Starts this screen from the given activity, with no extras.
     */
    public static void show(Activity activity) {
        activity.startActivity(new Intent(activity, AccountCancellationActivity.class));
    }

    private TextView tv_phone;
    User userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_cancellation);

        // This must run before the setText call below, because tv_phone is only assigned inside
        // initView.
        initView();

        // The user is read once per onCreate from the UserDataManeger singleton.
        userInfo = UserDataManeger.getInstance().getUserInfo();
        tv_phone.setText(StringUtil.replaceHide(userInfo.getPhone()));
    }

    private void initView() {
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        // The back icon and the cancel text both just close the screen without sending any
        // request.
        findViewById(R.id.iv_ic_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.tv_ok_cancellation).setOnClickListener(v -> {
            AlertView alertView = new AlertView(null, "\n您确定要注销账号吗", null, null, new String[]{"取消", "确定"}, activity, AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    // Buttons are indexed in array order, so 1 is "确定". Any other position does
                    // nothing, and the request body is built by MDUserIdRequestMap.
                    if (position == 1) {
                        //调用账号注销接口
                        OkHttpClientManager.postAsyn(HttpConstant.API_ME_CANCEL, new OkHttpClientManager.ResultCallback<BaseResponse>() {
                            @Override
                            public void onResponse(BaseResponse response) {
                                // The local logout comes first, then the event, so subscribers see
                                // the logged-out state. This screen finishes before every other
                                // tracked activity is closed.
                                LoginUtils.loginLogout("注销成功");
                                EventBus.getDefault().post(new MessageEvent("cancellation"));
                                finish();
                                FinishActivityManager.getManager().finishAllActivity();
                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        }, new MDUserIdRequestMap());
                    }
                }
            });
            // show is called on the value returned by setCancelable(true).
            alertView.setCancelable(true).show();
        });
    }

}
