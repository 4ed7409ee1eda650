/*
 * Has two storage paths. The typed helpers work on the "share_data" preferences file and choose
 * the editor or getter method by the runtime type of the value or default. The ad-info and
 * open-param helpers store Gson JSON through MySharedpreferences, writing null to clear. Writes on
 * the typed path go through SharedPreferencesCompat, which uses apply when it can find it and
 * commit otherwise. The account type lives under "account_type" with a default of -1.
 */
package com.sytarel.anliku.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sytarel.anliku.bean.OpenParam;
import com.sytarel.anliku.mdlibrary.utils.MySharedpreferences;
import com.sytarel.anliku.network.response.StartAdResponse;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SharedPreferencesUtils {
    public static final String FILE_NAME = "share_data";
    //登录方式
    public static int AccountType = -1;

    public static void saveAccountType(Context context, int type) {
        // The int is boxed to Integer, so put picks putInt.
        put(context, "account_type", type);
    }

    public static void saveAdInfo(StartAdResponse.ListBean listBean) {
        Gson gson = new Gson();
        // Clearing writes null, so a later getAdInfo finds an empty value and returns null.
        if (listBean == null) {
            MySharedpreferences.putString("ADINFO", null);
            return;
        }
        String json = gson.toJson(listBean);
        MySharedpreferences.putString("ADINFO", json);

    }

    public static StartAdResponse.ListBean getAdInfo() {
        Gson gson = new Gson();

        String json = MySharedpreferences.getString("ADINFO");
        // A missing or empty value returns null without parsing.
        if (!TextUtils.isEmpty(json)) {
            return gson.fromJson(json, StartAdResponse.ListBean.class);
        }
        return null;
    }

    public static void saveOpenSource(OpenParam param) {
        Gson gson = new Gson();
        if (param == null) {
            MySharedpreferences.putString("OPENPARAM", null);
            return;
        }
        String json = gson.toJson(param);
        MySharedpreferences.putString("OPENPARAM", json);

    }

    public static OpenParam getOpenSource() {
        Gson gson = new Gson();

        String json = MySharedpreferences.getString("OPENPARAM");
        // Same empty check as getAdInfo: nothing stored gives null.
        if (!TextUtils.isEmpty(json)) {
            return gson.fromJson(json, OpenParam.class);
        }
        return null;
    }


    public static int getAccountType(Context context) {
        // The Integer default makes get call getInt, and the cast unboxes it. A value stored under
        // this key with another type makes getInt throw ClassCastException.
        return (int) get(context, "account_type", -1);
    }

    /**
     * 保存在手机里面的key-value
     *
     * @param context
     * @param key
     * @param object
     */
    public static void put(Context context, String key, Object object) {

        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // Checked in this order; any other object, such as a List<String>, is saved as Gson JSON
        // that getStringArrayList can read. A null object is saved as the text "null".
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            Gson gson = new Gson();
            editor.putString(key, gson.toJson(object));
        }

        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 读取手机里面key对应的value
     *
     * @param context
     * @param key
     * @param defaultObject
     * @return
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // The default's type picks the getter; a null default or any other type returns null
        // without reading the file.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }

        return null;
    }

    /**
     * 根据存贮时的KEY，来取对应的数据
     *
     * @param context 上下文
     * @param key     存贮时的key
     * @return 返回key对应的数据
     */
    public static Object getStringArrayList(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sp.getString(key, "");
        // Missing or empty data returns a new empty list; stored text "null" parses to null.
        if (!TextUtils.isEmpty(json)){
            return  gson.fromJson(json,new TypeToken<List<String>>(){}.getType());
        }else {
            return new ArrayList<String>();
        }

    }

    /**
     * 移除手机里面的KEY
     *
     * @param context
     * @param key 对象
     */
    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 清楚SharedPreferences里的数据
     *
     * @param context
     */
    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 查询某个key对应的数据是否存在
     *
     * @param context
     * @param key
     * @return 存在（true）否则是（false）
     */
    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    /**
     * 查询所有的key-value
     *
     * @param context
     * @return
     */
    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getAll();
    }

    private static class SharedPreferencesCompat {
        /**
         * Looked up once, when the nested class is first used.
         */
        private static final Method sApplyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class cls = SharedPreferences.Editor.class;
                // Returns null when Editor has no public apply method, which sends every write to
                // commit.
                return cls.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }
            return null;
        }

        /**
         * apply updates memory at once and writes to disk in the background, while commit writes
         * synchronously. Any reflection failure falls through to commit, so the edit is still
         * saved.
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException ignored) {
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException ignored) {
            }
            editor.commit();
        }
    }
}
