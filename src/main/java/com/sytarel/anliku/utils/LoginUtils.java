/*
 * Keeps the login state in the "isLogin" flag of MySharedpreferences and drives the screens that
 * depend on it. startLogin and isShowTagActivity open WxLoginActivity when the flag is false.
 * loginSuccessful stores the token and flag and announces the login on EventBus before deciding on
 * the tag page. loginLogout clears the stored user data and posts an empty LoginResponse on the
 * same bus.
 */
package com.sytarel.anliku.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sytarel.anliku.activity.UserTagActivity;
import com.sytarel.anliku.activity.WxLoginActivity;
import com.sytarel.anliku.app.MyApplication;
import com.sytarel.anliku.mdlibrary.UserDataManeger;
import com.sytarel.anliku.mdlibrary.utils.MySharedpreferences;
import com.sytarel.anliku.network.response.LoginResponse;

import org.greenrobot.eventbus.EventBus;

public class LoginUtils {



    /**
     * 未登录状态弹出登录框
     */
    public static boolean startLogin(Context context){
        // Returns true when it opened the login screen, so the caller can stop the action that
        // needed a login; false means the user is already logged in.
        if(!getLoginState()){
            context.startActivity(new Intent(context, WxLoginActivity.class));
            return true;
        }
        return false;
    }

    /**
     * 登录成功
     * @param activity
     */
    public static void loginSuccessful(LoginResponse response , Activity activity) {
        UserDataManeger.getInstance().saveUserToken(response.getToken());
        ToastUtils.showLong("登录成功");
        // The flag is set before the EventBus post, so subscribers that call getLoginState already
        // see true.
        MySharedpreferences.putBoolean("isLogin", true);
        //发送消息通知
        EventBus.getDefault().post(response);
        ActivityUtil.getInstance().popAllActivity();

        // Stored before isShowTagActivity reads it back, and isLogin is already true, so that call
        // takes the logged-in branch.
        MySharedpreferences.putLong("isShowTag", response.getIs_show_tag());

        isShowTagActivity(activity);


    }

    /**
     * 判断标签页是否显示
     */
    public static void isShowTagActivity(Activity activity){
        if (getLoginState()) {
            // Only a stored value of exactly 1 opens the tag page; any other value shows nothing.
            if (MySharedpreferences.getISTag("isShowTag") == 1) {
                UserTagActivity.show(activity);
            }

        } else {
            //未登录
            activity.startActivity(new Intent(activity, WxLoginActivity.class));
        }

    }


    /**
     * 获取登录状态 true 登录
     * @return
     */
    public static  boolean getLoginState() {
        // Only the flag is checked; the saved token plays no part in the result.
        return MySharedpreferences.getBoolean("isLogin");
    }

    /**
     * 退出登录
     */
    public static void loginLogout(String msg) {

        MyApplication.list = null;
        // Gson writes null as the text "null", which getVideoHistory parses back to null.
        MyUserDataManager.getInstance().saveVideoHistory(null);
        UserDataManeger.getInstance().saveUserToken("");
        MySharedpreferences.putBoolean("isLogin", false);
        // The same event type as a successful login, so one subscriber receives both login and
        // logout.
        EventBus.getDefault().post(new LoginResponse());
        ToastUtils.showLong(msg);

    }
}
