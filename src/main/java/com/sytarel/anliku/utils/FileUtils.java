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
 * 文件路径、大小文字和下载视频的加解密。
 */
public class FileUtils {

    /**
     * 下载视频的本地路径：应用私有目录video下，文件名是地址的MD5加上原扩展名（没有时用.mp4），
     * 同一个地址总是得到同一个路径。空地址返回""。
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
     * 海报截图的保存路径，name后加.png。
     */
    public static String getShotPath(String name) {
        File dir = getDir(Environment.DIRECTORY_PICTURES);
        return new File(dir, name + ".png").getAbsolutePath();
    }

    /**
     * 字节数转成文字：1.5MB、12.3KB、800B。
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
     * 在子线程里解密视频，完成后给handler发what（没加密的文件也会发）。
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
     * 加密下载完或播放完的视频；已加密的不再处理。
     */
    public static void encrypt(String path) {
        FileEnDecryptManager.getInstance().encryptFile(path);
    }

    /**
     * 外部存储可用时用应用的外部私有目录，否则用内部files目录。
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
