package com.sytarel.anliku.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sytarel.anliku.app.MyApplication;
import com.sytarel.anliku.bean.DownloadColumnGoodsInfo;
import com.sytarel.anliku.bean.DownloadGoodsInfo;
import com.sytarel.anliku.mdlibrary.okhttp.OkHttpClientManager;
import com.sytarel.anliku.mdlibrary.utils.MySharedpreferences;
import com.sytarel.anliku.network.HttpConstant;
import com.sytarel.anliku.network.response.VideoPListResponse;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Downloaded columns and their videos, stored as Gson JSON under COLUMN_VIDEO_LIST in MySharedpreferences.
 * Single videos outside a column go in the entry with a null jbid. Reads and writes are locked; the download screen reads off the main thread.
 */
public class ColumnVideoUtil {
    private static final String KEY = "COLUMN_VIDEO_LIST";

    /**
     * Returns null if nothing was stored.
     */
    public static synchronized ArrayList<DownloadColumnGoodsInfo> getColumnVideoList() {
        String json = MySharedpreferences.getString(KEY);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, new TypeToken<ArrayList<DownloadColumnGoodsInfo>>() {
        }.getType());
    }

    /**
     * One entry per column (same jbid); new videos are appended by video_url. Entries without videos are not stored.
     */
    public static synchronized void saveColumnVideoList(DownloadColumnGoodsInfo info) {
        if (info == null || info.getVidelList() == null || info.getVidelList().isEmpty()) {
            return;
        }
        ArrayList<DownloadColumnGoodsInfo> list = getColumnVideoList();
        if (list == null) {
            list = new ArrayList<>();
        }
        DownloadColumnGoodsInfo saved = find(list, info.getJbid());
        if (saved == null) {
            list.add(info);
        } else {
            ArrayList<DownloadGoodsInfo> videos = saved.getVidelList();
            if (videos == null) {
                videos = new ArrayList<>();
                saved.setVidelList(videos);
            }
            for (DownloadGoodsInfo video : info.getVidelList()) {
                if (findVideo(videos, video.getVideo_url()) == null) {
                    videos.add(video);
                }
            }
        }
        save(list);
    }

    /**
     * Removes info's videos from the stored column, dropping it when empty; without a video list in info, removes the whole column.
     */
    public static synchronized void remove(DownloadColumnGoodsInfo info) {
        ArrayList<DownloadColumnGoodsInfo> list = getColumnVideoList();
        if (list == null || info == null) {
            return;
        }
        DownloadColumnGoodsInfo saved = find(list, info.getJbid());
        if (saved == null) {
            return;
        }
        ArrayList<DownloadGoodsInfo> videos = saved.getVidelList();
        if (info.getVidelList() != null && videos != null) {
            for (DownloadGoodsInfo video : info.getVidelList()) {
                DownloadGoodsInfo savedVideo = findVideo(videos, video.getVideo_url());
                if (savedVideo != null) {
                    videos.remove(savedVideo);
                }
            }
        }
        if (info.getVidelList() == null || videos == null || videos.isEmpty()) {
            list.remove(saved);
        }
        save(list);
    }

    /**
     * When logged in and online, sends the (course_id, resource_id) of downloaded videos to the backend for their purchase state and expiry,
     * stored in MyApplication.list to decide offline playback. On failure the old list is kept.
     */
    public static void updateLocalCacheInformation(Context context) {
        if (!LoginUtils.getLoginState() || MDMyUtils.netWorkStatus(context) == -1) {
            return;
        }
        ArrayList<DownloadColumnGoodsInfo> list = getColumnVideoList();
        if (list == null) {
            return;
        }
        JsonArray params = new JsonArray();
        for (DownloadColumnGoodsInfo column : list) {
            if (column.getVidelList() == null) {
                continue;
            }
            for (DownloadGoodsInfo video : column.getVidelList()) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("course_id", column.getJbid() == null ? "" : column.getJbid());
                jsonObject.addProperty("resource_id", video.getJbid());
                params.add(jsonObject);
            }
        }
        if (params.size() == 0) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("params", params.toString());
        OkHttpClientManager.postAsyn(HttpConstant.API_MULTI_GOODS_ASSET, new OkHttpClientManager.ResultCallback<VideoPListResponse>() {
            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(VideoPListResponse response) {
                MyApplication.list = response.getList();
            }
        }, map);
    }

    private static DownloadColumnGoodsInfo find(ArrayList<DownloadColumnGoodsInfo> list, String jbid) {
        for (DownloadColumnGoodsInfo column : list) {
            if (TextUtils.equals(column.getJbid(), jbid)) {
                return column;
            }
        }
        return null;
    }

    private static DownloadGoodsInfo findVideo(ArrayList<DownloadGoodsInfo> videos, String videoUrl) {
        for (DownloadGoodsInfo video : videos) {
            if (TextUtils.equals(video.getVideo_url(), videoUrl)) {
                return video;
            }
        }
        return null;
    }

    private static void save(ArrayList<DownloadColumnGoodsInfo> list) {
        MySharedpreferences.putString(KEY, new Gson().toJson(list));
    }
}
