/*
 * Keeps the login state in shared preferences as strings: the user and the pending study record
 * are stored as Gson JSON and the token as plain text. A null or empty stored string reads back as
 * null, so saving null is how a value is cleared.
 */
package com.sytarel.anliku.mdlibrary;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.sytarel.anliku.mdlibrary.utils.MySharedpreferences;

/**
 * Stores login data: user info, token, unreported study records
 */
public class UserDataManeger {
    private static final String USER_INFO = "USERINFO";//user info
    private static final String TOKEN = "TOKEN";//login token
    private static final String VIDEO_REPORT = "VideoReport";//unreported study records

    /**
     * Created lazily by getInstance and then reused for the life of the process.
     */
    private static UserDataManeger manager;
    private final Gson gson = new Gson();

    private UserDataManeger() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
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

    //Save user info
    public void seveUserInfo(User user) {
        // Null is stored as "", which getUserInfo reads back as null, so passing null logs the
        // user out of the cached profile.
        MySharedpreferences.putString(USER_INFO, user == null ? "" : gson.toJson(user));
    }

    //User info, null if none
    public User getUserInfo() {
        String json = MySharedpreferences.getString(USER_INFO);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Each call parses a new User, so edits to a returned object are lost unless it is saved
        // again.
        return gson.fromJson(json, User.class);
    }

    //Save token; "" on logout
    public void saveUserToken(String token) {
        // The value is stored as given; buildParams in OkHttpClientManager leaves out the token
        // parameter when it is empty.
        MySharedpreferences.putString(TOKEN, token == null ? "" : token);
    }

    public String getUserToken() {
        return MySharedpreferences.getString(TOKEN);
    }

    //Save unreported study records; null clears them
    public void seveVideoInfo(VideoReport videoReport) {
        // Holds at most one pending record; saving a new one replaces the previous one.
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
