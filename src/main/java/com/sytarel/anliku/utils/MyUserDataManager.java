/*
 * Keeps user data in MySharedpreferences: the last played video as JSON, a float-view visibility
 * flag, and a per-user list of learning-progress records. saveLearningProgress puts each new
 * record at the front of that list on a background thread. getLearningProgress reads the list and
 * turns every usable record into a JSON object. It signs the batch with a timestamp, posts it to
 * API_STUDY_MULTI and, on success, trims the records it sent. The canUpload flag is cleared when
 * an upload starts and set again when there is nothing to send, the request fails or it succeeds.
 * Both list paths build their key with getSPKey, so records saved while logged out and while
 * logged in sit under different keys.
 */
package com.sytarel.anliku.utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sytarel.anliku.app.MyApplication;
import com.sytarel.anliku.bean.VideoHistory;
import com.sytarel.anliku.mdlibrary.UserDataManeger;
import com.sytarel.anliku.mdlibrary.okhttp.OkHttpClientManager;
import com.sytarel.anliku.mdlibrary.utils.MD5;
import com.sytarel.anliku.mdlibrary.utils.MySharedpreferences;
import com.sytarel.anliku.mdlibrary.utils.TimeUtils;
import com.sytarel.anliku.network.HttpConstant;
import com.sytarel.anliku.network.response.VideoPListResponse;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * <p/>
 * Descibe:
 * 用户数据管理
 */
public class MyUserDataManager {
    /**
     * Created on first use by getInstance with double-checked locking.
     */
    private static MyUserDataManager manager;
    private static final String VIDEO_HISTORY = "VideoHistory";//播放历史记录
    private static final String FLOAT_VIEW_VISIBILITY = "FloatViewVisibility";//浮窗显示状态

    private MyUserDataManager() {
    }

    public static MyUserDataManager getInstance() {
        if (manager == null) {
            synchronized (MyUserDataManager.class) {
                if (manager == null) {
                    manager = new MyUserDataManager();
                }
            }
        }
        return manager;

    }

    //保存播放记录
    public synchronized void saveVideoHistory(VideoHistory history) {
        Gson gson = new Gson();
        MySharedpreferences.putString(VIDEO_HISTORY, gson.toJson(history));
    }

    public VideoHistory getVideoHistory() {
        Gson gson = new Gson();
        String videojson = MySharedpreferences.getString(VIDEO_HISTORY);

        // A missing or empty string returns null without calling Gson.
        if (!TextUtils.isEmpty(videojson)) {
            return gson.fromJson(videojson, VideoHistory.class);
        }
        return null;
    }


    /**
     * 保存学习进度到本地记录列表的最前面
     */
    public void saveLearningProgress(final VideoHistory videoHistory) {
        // The read-modify-write runs on a new thread so the caller isn't blocked; the newest
        // record always lands at index 0.
        new Thread() {
            @Override
            public void run() {

                String json = MySharedpreferences.getString(getSPKey());
                Gson gson = new Gson();
                List<VideoHistory> list;
                // Missing or malformed JSON starts a fresh list instead of failing the save.
                try {
                    list = gson.fromJson(json, new TypeToken<List<VideoHistory>>() {
                    }.getType());
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                } catch (Exception e) {
                    list = new ArrayList<>();
                }
                list.add(0, videoHistory);
                json = gson.toJson(list);
                MySharedpreferences.putString(getSPKey(), json);
            }
        }.start();
    }

    /**
     * Shared by getLearningProgress and its network callback; false means an upload is in flight.
     */
    private boolean canUpload = true;

    /**
     * 获取学习进度，并上传
     */
    public void getLearningProgress() {
        Log.i("-->", "网络变化上传学习进度");
        // Uploads only when MDMyUtils.netWorkStatus is not -1 and no earlier upload is still
        // pending.
        if (MDMyUtils.netWorkStatus(MyApplication.getContext()) != -1 && canUpload) {
            canUpload = false;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String json = MySharedpreferences.getString(getSPKey());
                    Gson gson = new Gson();
                    ArrayList<VideoHistory> list;
                    try {
                        list = gson.fromJson(json, new TypeToken<ArrayList<VideoHistory>>() {
                        }.getType());
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                    } catch (Exception e) {
                        list = new ArrayList<>();
                    }
                    // Counts every record parsed, including any skipped below. For example, 3
                    // records read and 2 saved during the request leave 5 stored, and onResponse
                    // keeps subList(0, 2).
                    final int read = list.size();
                    JsonArray params = new JsonArray();
                    for (VideoHistory videoHistory : list) {
                        JsonObject jsonObject = new JsonObject();
                        try {
                            jsonObject.addProperty("resource_id", videoHistory.getJbid());
                            jsonObject.addProperty("course_id", videoHistory.getPackage_id());
                            jsonObject.addProperty("start_time", Long.valueOf(videoHistory.getStart_time()));
                            jsonObject.addProperty("end_time", Long.valueOf(videoHistory.getEnd_time()));
                            jsonObject.addProperty("node_start", Long.valueOf(videoHistory.getNode_start()));
                            jsonObject.addProperty("node_end", Long.valueOf(videoHistory.getNode_end()));
                            jsonObject.addProperty("user_id", UserDataManeger.getInstance().getUserInfo().getJbid());
                        } catch (RuntimeException e) {
                            // Without user info, or with a time that is not a number, the record can't be sent.
                            continue;
                        }

                        params.add(jsonObject);
                    }
                    // With nothing to send, the guard is released and no request is made.
                    if (params.size() == 0) {
                        canUpload = true;
                        return;
                    }

                    JsonObject paramObject = new JsonObject();
                    // t is the current second shifted by MyApplication.diffTime; the same string
                    // is both signed and sent as "t".
                    String t = String.valueOf(TimeUtils.getCurrentSecond());
                    t = String.valueOf(Long.parseLong(t) + MyApplication.diffTime);
                    paramObject.addProperty("sign", getSignString(t));
                    paramObject.addProperty("t", t);
                    paramObject.add("params", params);
                    String json2 = gson.toJson(paramObject);
                    // The body carries JSON with a JSON media type even though the helper's name
                    // says URL-encoded.
                    RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8")
                            , json2);

                    OkHttpClientManager._postJsonWithUrlEncodedType(HttpConstant.API_STUDY_MULTI, requestBody, new OkHttpClientManager.ResultCallback<VideoPListResponse>() {
                        @Override
                        public void onError(Exception e) {
                            canUpload = true;
                        }

                        @Override
                        public void onResponse(VideoPListResponse response) {
                            // On success the records read for this upload are dropped; those saved
                            // meanwhile stand before them and are kept for the next upload. On error
                            // all are kept and sent again on the next call.
                            ArrayList<VideoHistory> stored = gson.fromJson(MySharedpreferences.getString(getSPKey()),
                                    new TypeToken<ArrayList<VideoHistory>>() {
                                    }.getType());
                            MySharedpreferences.putString(getSPKey(), stored == null || stored.size() <= read ? null
                                    : gson.toJson(stored.subList(0, stored.size() - read)));
                            canUpload = true;
                        }
                    });

                }
            }).start();
        }
    }

    /**
     * Builds "t=" plus t, appends a fixed suffix, and upper-cases the MD5.md5 result; for t "100"
     * the input starts with "t=100".
     */
    public static String getSignString(String t) {
        String string = "t=" + t;
        string += "sdfghjkwertyuio";

        return MD5.md5(string).toUpperCase();
    }

    /**
     * Logged out, or with no user info, the key is "LearPr"; logged in, it is "LearPr" followed by
     * the phone number.
     */
    public static String getSPKey() {
        String key = "LearPr";
        if (LoginUtils.getLoginState() && UserDataManeger.getInstance().getUserInfo() != null) {
            key += UserDataManeger.getInstance().getUserInfo().getPhone();
        }
        return key;
    }

    // 保存浮点视频图标显示状态
    public void saveFloatViewDisplayStatus(boolean isDisplay) {
        MySharedpreferences.putBoolean(FLOAT_VIEW_VISIBILITY, isDisplay);
    }

    public boolean getFloatViewDisplayStatus() {
        return MySharedpreferences.getBoolean(FLOAT_VIEW_VISIBILITY);
    }

}
