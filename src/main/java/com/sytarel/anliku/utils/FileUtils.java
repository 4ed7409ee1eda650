package com.sytarel.anliku.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.sytarel.anliku.app.MyApplication;
import com.sytarel.anliku.mdlibrary.utils.MD5;
import com.sytarel.anliku.mdlibrary.utils.encrypt.FileEnDecryptManager;

import java.io.File;
import java.text.DecimalFormat;

/**
 * File paths, size text, and encryption of downloaded videos.
 */
public class FileUtils {

    /**
     * Local path of a downloaded video: under the app-private video dir, named MD5 of the URL plus its extension (.mp4 if none),
     * so a URL always maps to the same path. Empty URL returns "".
     */
    public static String getVideoPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String suffix = ".mp4";
        String name = url;
        if (name.contains("?")) {
            name = name.substring(0, name.indexOf("?"));
        }
        name = name.substring(name.lastIndexOf("/") + 1);
        if (name.lastIndexOf(".") > 0) {
            suffix = name.substring(name.lastIndexOf("."));
        }
        File dir = getDir("video");
        return new File(dir, MD5.md5(url) + suffix).getAbsolutePath();
    }

    /**
     * Save path for a poster screenshot in the public Pictures folder, where the gallery finds it: name plus .png.
     */
    public static String getShotPath(String name) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return new File(dir, name + ".png").getAbsolutePath();
    }

    /**
     * Byte count as text: 1.5MB, 12.3KB, 800B.
     */
    public static String getNetFileSizeDescription(long size) {
        DecimalFormat format = new DecimalFormat("0.0");
        if (size >= 1024L * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
        } else if (size >= 1024L * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        } else if (size >= 1024L) {
            return format.format(size / 1024.0) + "KB";
        }
        return size + "B";
    }

    /**
     * Decrypts the video on a worker thread, then sends what to handler (also for unencrypted files).
     */
    public static void decrypt(final String path, final Handler handler, final int what) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileEnDecryptManager.getInstance().decryptFile(path);
                handler.sendEmptyMessage(what);
            }
        }).start();
    }

    /**
     * Encrypts a video after download or playback; skips already encrypted ones.
     */
    public static void encrypt(String path) {
        FileEnDecryptManager.getInstance().encryptFile(path);
    }

    /**
     * App-private folder of the given type: on external storage if available, else under the internal files dir.
     */
    private static File getDir(String type) {
        Context context = MyApplication.getContext();
        File dir = context.getExternalFilesDir(type);
        if (dir == null) {
            dir = new File(context.getFilesDir(), type);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
