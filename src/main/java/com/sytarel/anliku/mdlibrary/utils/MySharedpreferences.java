/*
 * Wraps one private SharedPreferences file, named by getName(), in static typed put and get
 * methods keyed by string. Each put opens the file, writes one value and commits it synchronously.
 * Each get opens the file again and returns a fixed default when the key is absent. clearData and
 * the list helpers are built on putString and getString, and a list is stored as a Gson JSON array
 * of strings.
 */
package com.sytarel.anliku.mdlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sytarel.anliku.app.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: MySharedpreferences.java
 * @Description: SP方法库
 */
public class MySharedpreferences {
    public static void putInt(String key, int value) {
        SharedPreferences settings = MyApplication.getContext().getSharedPreferences(getName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        // commit() writes synchronously and blocks the calling thread until the write finishes.
        editor.commit();
    }

    public static int getInt(String key) {
        SharedPreferences settings = MyApplication.getContext().getSharedPreferences(getName(), Context.MODE_PRIVATE);

        return settings.getInt(key, 0);
    }

    public static void putString(String key, String value) {
        SharedPreferences settings = MyApplication.getContext().getSharedPreferences(getName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getString(String key) {
        SharedPreferences settings = MyApplication.getContext().getSharedPreferences(getName(), Context.MODE_PRIVATE);

        return settings.getString(key, "");
    }

    public static void putFloat(String key, float value) {
        SharedPreferences settings = MyApplication.getContext().getSharedPreferences(getName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public static Float getFloat(String key) {
        SharedPreferences settings = MyApplication.getContext().getSharedPreferences(getName(), Context.MODE_PRIVATE);
        // An absent key reads as 1.0 rather than the 0 default used by getInt and getLong.
        if (!settings.contains(key)) {
            return 1.0f;
        }
        return settings.getFloat(key, 0.0f);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences settings = MyApplication.getContext().getSharedPreferences(getName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean(String key) {
        SharedPreferences settings = MyApplication.getContext().getSharedPreferences(getName(), Context.MODE_PRIVATE);

        return settings.getBoolean(key, false);
    }

    public static void putLong(String key, long value) {
        SharedPreferences settings = MyApplication.getContext().getSharedPreferences(getName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static long getLong(String key) {
        SharedPreferences settings = MyApplication.getContext().getSharedPreferences(getName(), Context.MODE_PRIVATE);

        return settings.getLong(key, 0);
    }

    /**
     * Works like getLong, except that a key never stored reads as 1. A stored 0 still reads as 0.
     */
    public static long getISTag(String key) {
        SharedPreferences settings = MyApplication.getContext().getSharedPreferences(getName(), Context.MODE_PRIVATE);
        if (settings.contains(key)) {
            return settings.getLong(key, 0);
        }
        return 1l;
    }

    /**
     * Every accessor passes this name, so all values share one preferences file.
     */
    private static String getName() {
        return "anliku.md.com.anliku";
    }

    /**
     * Overwrites both keys with empty strings instead of removing them. getString returns "" in
     * both cases, so readers see no difference.
     */
    public static void clearData() {
        MySharedpreferences.putString("TOKEN", "");
        MySharedpreferences.putString("USERINFO", "");
    }

    /**
     * 向SP存入listJson
     *
     * @param key
     * @param objList
     */
    public static void putListJson(String key, List<String> objList) {
        Gson gson = new Gson();
        // The empty write is committed first and then replaced by the JSON text. A two-item list,
        // for example, leaves the key holding ["a","b"].
        putString(key, "");
        putString(key, gson.toJson(objList));
    }

    /**
     * 向SP读出listJson
     *
     * @param key
     */
    public static List<String> getListFromJson(String key) {
        Gson gson = new Gson();
        List<String> userList = new ArrayList<>();
        String JsonString = getString(key);
        // An absent key or empty text returns a fresh empty list, so in that case callers get a
        // non-null list.
        if (!TextUtils.isEmpty(JsonString)) {
            userList = gson.fromJson(JsonString, new TypeToken<List<String>>() {
            }.getType());
        }
        return userList;
    }
}
