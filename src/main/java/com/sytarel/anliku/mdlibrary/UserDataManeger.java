package com.sytarel.anliku.mdlibrary;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.sytarel.anliku.mdlibrary.utils.MySharedpreferences;

/**
 * 用户登录信息管理：用户信息、token、未上报的学习记录
 */
public class UserDataManeger {
    private static final String USER_INFO = "USERINFO";//用户信息
    private static final String TOKEN = "TOKEN";//登录token
    private static final String VIDEO_REPORT = "VideoReport";//未上报的学习记录

    private static UserDataManeger manager;
    private final Gson gson = new Gson();

    private UserDataManeger() {
    }

    public static UserDataManeger getInstance() {
        if (manager == null) {
            synchronized (UserDataManeger.class) {
                if (manager == null) {
                    manager = new UserDataManeger();
                }
            }
        }
        return manager;
    }

    //保存用户信息
    public void seveUserInfo(User user) {
        MySharedpreferences.putString(USER_INFO, user == null ? "" : gson.toJson(user));
    }

    //用户信息，没有时返回 null
    public User getUserInfo() {
        String json = MySharedpreferences.getString(USER_INFO);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return gson.fromJson(json, User.class);
    }

    //保存token，退出登录时存 ""
    public void saveUserToken(String token) {
        MySharedpreferences.putString(TOKEN, token == null ? "" : token);
    }

    public String getUserToken() {
        return MySharedpreferences.getString(TOKEN);
    }

    //保存未上报的学习记录，null 清除
    public void seveVideoInfo(VideoReport videoReport) {
        MySharedpreferences.putString(VIDEO_REPORT, videoReport == null ? "" : gson.toJson(videoReport));
    }

    public VideoReport getVideoInfo() {
        String json = MySharedpreferences.getString(VIDEO_REPORT);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return gson.fromJson(json, VideoReport.class);
    }
}
