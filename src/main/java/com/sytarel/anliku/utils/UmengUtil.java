/*
 * Reports click events to Umeng analytics through MobclickAgent with the application context,
 * using an event ID string identical to each method's name. Methods that take arguments attach a
 * one-entry attribute map; the others send the bare event ID. getTestDeviceInfo separately gathers
 * the device ID and MAC address through the SDK's DeviceConfig.
 */
package com.sytarel.anliku.utils;

import android.content.Context;
import android.util.Log;

import com.sytarel.anliku.app.MyApplication;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.Map;

public class UmengUtil {
    /**
     * 点击「推荐标签」〈输入关键字搜索、点击此虫列表、加入课程列表、退出页面〉
     */
    public static void EVENT_CLICK_USER_TAG(String key, String string) {
        // The caller chooses both the attribute key and value; each call builds a fresh map
        // holding just that pair.
        Map<String, String> map = new HashMap<>();
        map.put(key, string);
        // The event ID literal is what Umeng groups reports by, so renaming the method must not
        // change this string.
        MobclickAgent.onEvent(MyApplication.getContext(), "EVENT_CLICK_USER_TAG", map);
    }

    /**
     * 点击「推荐标签」〈输入关键字搜索、点击此虫列表、加入课程列表、退出页面〉
     */
    public static void EVENT_CLICK_SUBJECT_TAG(String key, String string) {
        Map<String, String> map = new HashMap<>();
        map.put(key, string);
        MobclickAgent.onEvent(MyApplication.getContext(), "EVENT_CLICK_SUBJECT_TAG", map);
    }

    /**
     * 点击「音频播放条播放」按钮
     */
    public static void EVENT_CLICK_PLAYER_PLAY_BAR() {
        // Events sent without a map only record that the click happened, with no attributes.
        MobclickAgent.onEvent(MyApplication.getContext(), "EVENT_CLICK_PLAYER_PLAY_BAR");
    }

    /**
     * 点击「音频播放条关闭」按钮
     */
    public static void EVENT_CLICK_PLAYER_CLOSE_BAR() {
        MobclickAgent.onEvent(MyApplication.getContext(), "EVENT_CLICK_PLAYER_CLOSE_BAR");
    }

    /**
     * 点击「首页右上角搜索按钮」
     */
    public static void EVENT_CLICK_HOME_SEARCH() {
        MobclickAgent.onEvent(MyApplication.getContext(), "EVENT_CLICK_HOME_SEARCH");
    }

    /**
     * 点击「首页右上角搜索」-搜索条件
     */
    public static void EVENT_CLICK_HOME_SEARCH_TERMS(String string) {
        Map<String, String> map = new HashMap<>();
        // Unlike the other attribute methods, the key is fixed to "searchValue" and only the
        // search text comes from the caller.
        map.put("searchValue", string);
        MobclickAgent.onEvent(MyApplication.getContext(), "EVENT_CLICK_HOME_SEARCH_TERMS", map);
    }

    /**
     * 点击「首页底部导航栏」
     */
    public static void EVENT_CLICK_HOME_NAVIGATION_BAR(String key, String string) {
        Map<String, String> map = new HashMap<>();
        map.put(key, string);
        MobclickAgent.onEvent(MyApplication.getContext(), "EVENT_CLICK_HOME_NAVIGATION_BAR", map);
    }

    /**
     * 点击【课程】/【闻随心听】/【会议邀请】/【我的】/【文章】/【话题】/【案例】
     */
    public static void EVENT_CLICK_HOME_CONTENT_SORT(String key, String string) {
        Map<String, String> map = new HashMap<>();
        map.put(key, string);
        // Uses the same key/value pattern, so one event ID can separate sections such as courses
        // or articles by the value passed.
        MobclickAgent.onEvent(MyApplication.getContext(), "EVENT_CLICK_HOME_CONTENT_SORT", map);
    }

    /**
     * 点击「课程」栏目
     */
    public static void EVENT_CLICK_HOME_COURSE() {
        // Bare event with no attributes, like the other detail-page buttons below.
        MobclickAgent.onEvent(MyApplication.getContext(), "EVENT_CLICK_HOME_COURSE");
    }

    /**
     * 点击「课程详情」-“全部”按钮
     */
    public static void EVENT_CLICK_COLUMN_DETAIL_ALL() {
        MobclickAgent.onEvent(MyApplication.getContext(), "EVENT_CLICK_COLUMN_DETAIL_ALL");
    }

    /**
     * 点击「课程详情」-“笔记”按钮
     */
    public static void EVENT_CLICK_COLUMN_DETAIL_NOTE() {
        MobclickAgent.onEvent(MyApplication.getContext(), "EVENT_CLICK_COLUMN_DETAIL_NOTE");
    }

    /**
     * 点击「课程详情」-“分享”按钮
     */
    public static void EVENT_CLICK_COLUMN_DETAIL_SHARE(String key, String string) {
        Map<String, String> map = new HashMap<>();
        map.put(key, string);
        // Of the column detail events, only sharing carries an attribute.
        MobclickAgent.onEvent(MyApplication.getContext(), "EVENT_CLICK_COLUMN_DETAIL_SHARE", map);
    }

    /**
     * 点击课程详情-点赞按钮
     */
    public static void EVENT_CLICK_COLUMN_DETAIL_GIVE() {
        MobclickAgent.onEvent(MyApplication.getContext(), "EVENT_CLICK_COLUMN_DETAIL_GIVE");
    }

    /**
     * 点击「虫课详情」-播放器全展开》点击播放按钮
     */
    public static void EVENT_CLICK_COURSE_PLAYER_PLAY() {
        MobclickAgent.onEvent(MyApplication.getContext(), "EVENT_CLICK_COURSE_PLAYER_PLAY");
    }

    /**
     * 点击「虫课详情」-“全部”按钮
     */
    public static void EVENT_CLICK_COURSE_ALL() {
        MobclickAgent.onEvent(MyApplication.getContext(), "EVENT_CLICK_COURSE_ALL");
    }

    /**
     * 点击「虫课详情」-“笔记”按钮
     */
    public static void EVENT_CLICK_COURSE_NOTE() {
        MobclickAgent.onEvent(MyApplication.getContext(), "EVENT_CLICK_COURSE_NOTE");
    }

    /**
     * 点击「虫课详情」-“分享”按钮
     */
    public static void EVENT_CLICK_COURSE_SHARE() {
        MobclickAgent.onEvent(MyApplication.getContext(), "EVENT_CLICK_COURSE_SHARE");
    }

    /**
     * 点击充值按钮
     */
    public static void EVENT_CLICK_PAY_RECHARGE() {
        MobclickAgent.onEvent(MyApplication.getContext(), "EVENT_CLICK_PAY_RECHARGE");
    }

    /**
     * 确认充值
     */
    public static void EVENT_CLICK_PAY_TURE() {
        // The event ID is sent exactly as spelled here, and reports are keyed by that string.
        MobclickAgent.onEvent(MyApplication.getContext(), "EVENT_CLICK_PAY_TURE");
    }

    /**
     * Returns a two-element array: device ID at index 0 and MAC at index 1. Both stay null when
     * context is null or when DeviceConfig throws, because the exception is swallowed.
     */
    public static String[] getTestDeviceInfo(Context context) {
        String[] deviceInfo = new String[2];
        try {
            if (context != null) {
                deviceInfo[0] = DeviceConfig.getDeviceId(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
            }
            // The two values are concatenated with no separator, so a null context logs
            // "nullnull".
            Log.e("deviceInfo= ", deviceInfo[0] + deviceInfo[1]);
        } catch (Exception e) {
        }
        return deviceInfo;
    }
}
