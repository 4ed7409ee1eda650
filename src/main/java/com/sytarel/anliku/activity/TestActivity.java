/*
 * Launch gate that runs before the splash. It gets home data from the "homeData" preference, or
 * else from the network, stores it in MyApplication.findHome, and then calls getStart. If the
 * privacy terms are not yet accepted, a dialog that cannot be cancelled asks for them. Accepting
 * saves the flag, initialises analytics, and opens WelcomeActivity on the first run or
 * SplashActivity after that. Declining just finishes. It also holds two static helpers that write
 * and read string maps in a named SharedPreferences file.
 */
package com.sytarel.anliku.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.common.RegulationsActivity;
import com.sytarel.anliku.app.MyApplication;
import com.sytarel.anliku.mdlibrary.okhttp.OkHttpClientManager;
import com.sytarel.anliku.mdlibrary.utils.LogManager;
import com.sytarel.anliku.mdlibrary.utils.MySharedpreferences;
import com.sytarel.anliku.network.HttpConstant;
import com.sytarel.anliku.network.response.FindHome;
import com.sytarel.anliku.utils.SharedPreferencesUtils;

import java.util.Map;

public class TestActivity extends AppCompatActivity {

    private AlertDialog alertDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Gson gson = new Gson();

        String string = MySharedpreferences.getString("homeData");
        if (TextUtils.isEmpty(string)){
            LogManager.e("没有缓存");
            // A network error still calls getStart, so startup carries on with
            // MyApplication.findHome unset.
            OkHttpClientManager.getAsyn(HttpConstant.API_DISCOVER, new OkHttpClientManager.ResultCallback<FindHome>() {
                @Override
                public void onError(Exception e) {
                    getStart();
                }

                @Override
                public void onResponse(FindHome result) {
                    MyApplication.findHome = result;
                    Gson gson = new Gson();
                    // A null result is still assigned to findHome but is not cached, so the next
                    // launch fetches again.
                    if (result!=null){
                        MySharedpreferences.putString("homeData", gson.toJson(result));
                    }
                    getStart();

                }
            });
        } else {
            MyApplication.findHome = gson.fromJson(string, FindHome.class);
            LogManager.e("缓存" + MyApplication.findHome.toString());
            getStart();
        }

    }



    public  void getStart(){
            // isInitPrivate is set only by the accept button, so until then every launch stops at
            // the dialog.
            if (!MySharedpreferences.getBoolean("isInitPrivate")) {
                initDialog(this);
            } else {
                startActivity(new Intent(this, SplashActivity.class));
                finish();
            }
    }





    public void initDialog(Activity activity) {
        // Any earlier dialog is dismissed first, so only one privacy dialog is showing at a time.
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // The first press of the back key is consumed. Together with setCancelable(false),
                // the dialog closes only through its two buttons.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) { // 修改监听按键
                    return true;
                }

                return false;
            }
        }).setCancelable(false);

        alertDialog = builder.create();
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_init_private, null);

        TextView tv_update = view.findViewById(R.id.tv_update);
        TextView tv_click = view.findViewById(R.id.tv_click);
        TextView tv_content = view.findViewById(R.id.tv_content);


        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("阅读完整版《服务协议》和《隐私政策》");
        // In the 18-character text, offsets 5 to 11 (end exclusive) cover 《服务协议》 and offsets 12 to
        // 18 cover 《隐私政策》. Each range gets red text and a clickable span.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what passes taps to the ClickableSpans. Without it the links would
        // not respond.
        tv_click.setMovementMethod(LinkMovementMethod.getInstance()); //只进行一次设置即可
        spannableStringBuilder.setSpan(new TestActivity.TextClick1(), 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), 12, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_click.setMovementMethod(LinkMovementMethod.getInstance()); //只进行一次设置即可
        spannableStringBuilder.setSpan(new TestActivity.TextClick(), 12, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_click.setText(spannableStringBuilder);


        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Makes the highlight transparent, so tapping a link leaves no coloured highlight.
        avoidHintColor(tv_click);

        tv_update.setOnClickListener(view1 -> {
            // The flag is saved before analytics starts and before navigation, so the next launch
            // skips the dialog.
            MySharedpreferences.putBoolean("isInitPrivate", true);
            ((MyApplication) getApplication()).initUme();
            alertDialog.dismiss();
            alertDialog = null;
            initOne();
        });
        view.findViewById(R.id.tv_update_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining saves nothing, so the dialog appears again on the next launch.
                finish();
            }
        });
        alertDialog.setView(view);

        alertDialog.show();
    }

    private void avoidHintColor(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setHighlightColor(getResources().getColor(android.R.color.transparent));
        }
    }

    private class TextClick1 extends ClickableSpan {
        @Override
        public void onClick(@NonNull View widget) {
            // Opens a local asset page in RegulationsActivity. TextClick below does the same for
            // the privacy page.
            RegulationsActivity.startSelf(TestActivity.this, "服务协议", "file:///android_asset/service.html");
        }
    }

    private class TextClick extends ClickableSpan {
        @Override
        public void onClick(@NonNull View widget) {
            RegulationsActivity.startSelf(TestActivity.this, "隐私政策", "file:///android_asset/private.html");
        }
    }


    private void initOne() {
        // isFrist_time defaults to true, so a device that never stored it goes to WelcomeActivity.
        boolean isFirst = (boolean) SharedPreferencesUtils.get(getApplicationContext(), "isFrist_time", true);
        if(isFirst){
            startActivity(new Intent(this, WelcomeActivity.class));
        } else {
            startActivity(new Intent(this, SplashActivity.class));
        }
        finish();
    }



    /**
     * 保存本地集合
     *
     * @param context
     * @param fileName
     * @param hashMap
     */
    public static void saveSettingNote(Context context, String fileName, Map<String, String> hashMap) {
        // 获得SharedPreferences对象
        SharedPreferences mysp = context.getSharedPreferences(fileName, MODE_PRIVATE);
        // Each map entry is written as a string under its own key, and commit() writes
        // synchronously before returning.
        SharedPreferences.Editor myeditor = mysp.edit();
        // 写数据
        for (Map.Entry<String, String> entry : hashMap.entrySet()) {
            myeditor.putString(entry.getKey(), entry.getValue());
        }
        myeditor.commit();
    }

    /**
     * 。从本地读取
     *
     * @param context
     * @param fileName
     * @param name
     * @return
     */
    public static String getSettingNote(Context context, String fileName, String name) {

        // 获得SharedPreferences对象
        SharedPreferences mysp = context.getSharedPreferences(fileName, MODE_PRIVATE);
        // Returns null when the key is not in that file.
        return mysp.getString(name, null);
    }


}
