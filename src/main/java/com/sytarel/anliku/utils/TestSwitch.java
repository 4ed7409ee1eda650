/*
 * Switches the app between test and production servers, using the static AppConfig.isDebug flag
 * and a SharedPreferences entry under "testSwitch" that holds "1" for test and "0" for production.
 * ininTest reads the stored value and clears the flag only when it is "0"; it never sets the flag
 * to true. initTestSet shows or hides the switch row and wires a tap to a confirmation sheet. On
 * confirmation, that sheet flips the flag, saves it, repoints HttpConstant.BASE_URL and logs the
 * user out.
 */
package com.sytarel.anliku.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytarel.anliku.app.AppConfig;
import com.sytarel.anliku.mdlibrary.myView.alertview.AlertView;
import com.sytarel.anliku.mdlibrary.myView.alertview.OnItemClickListener;
import com.sytarel.anliku.network.HttpConstant;

public class TestSwitch {
    /**
     * Preference key shared by the reads in both init methods and the write in the click handler.
     */
    static String key = "testSwitch";

    public static void ininTest(Context context) {
        // An empty value means no switch was ever saved, so the flag keeps its default.
        String URL_type = (String) SharedPreferencesUtils.get(context, key, "");
        if (!TextUtils.isEmpty(URL_type)) {
            if (URL_type.equals("0")) {
                //正式环境
                AppConfig.isDebug = false;
            }
        }
        Log.e("TestSwitch", "环境值== " + AppConfig.isDebug + " testSwitch= " + URL_type);
    }

    /**
     * The label always offers the other environment: in debug it reads "设置正式", otherwise "设置测试".
     * With nothing stored and debug off, the row is hidden.
     */
    public static void initTestSet(Context context, LinearLayout llTest, TextView tvTest) {
        String URL_type = (String) SharedPreferencesUtils.get(context, key, "");
        if (!TextUtils.isEmpty(URL_type)) {
            if (AppConfig.isDebug) {
                setLine(llTest, tvTest);
            } else {
                setTest(llTest, tvTest);
            }
        } else {
            if (AppConfig.isDebug) {
                setLine(llTest, tvTest);
            } else {
                llTest.setVisibility(View.GONE);
            }
        }
        tvTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pro = "";
                // pro names the target environment, which is the opposite of the current flag.
                pro = AppConfig.isDebug ? "正式环境" : "测试环境";
                new AlertView("确定切换为" + pro + "吗", null, "取消", null, new String[]{"确定"}, context, AlertView.Style.ActionSheet, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {
                            // The label is chosen from the flag before it is toggled, so after the
                            // switch it offers the way back.
                            if (AppConfig.isDebug) {
                                setTest(llTest, tvTest);
                            } else {
                                setLine(llTest, tvTest);
                            }
                            AppConfig.isDebug = !AppConfig.isDebug;
                            // Stores "0" for production and "1" for test, matching the "0" check
                            // in ininTest.
                            String url = "0";
                            if (AppConfig.isDebug) {
                                url = "1";
                            }
                            SharedPreferencesUtils.put(context, key, url);
                            if (AppConfig.isDebug) {
                                HttpConstant.BASE_URL = HttpConstant.HOST_TEST;
                            } else {
                                HttpConstant.BASE_URL = HttpConstant.HOST_LINE;
                            }
                            Log.e("TestSwitch", "环境值== " + AppConfig.isDebug + " url= " + HttpConstant.BASE_URL);
                            // Every confirmed switch ends the current session.
                            LoginUtils.loginLogout("退出登录成功");
                        }
                    }
                }).show();
            }
        });

    }

    /**
     * Shown while in production; offers switching to test.
     */
    public static void setTest(LinearLayout llTest, TextView tvTest) {
        llTest.setVisibility(View.VISIBLE);
        tvTest.setText("设置测试");
    }

    /**
     * Shown while in test; offers switching to production.
     */
    public static void setLine(LinearLayout llTest, TextView tvTest) {
        llTest.setVisibility(View.VISIBLE);
        tvTest.setText("设置正式");
    }
}
