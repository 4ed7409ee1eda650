/*
 * Loads images into ImageViews through Glide, always with the application context, full disk
 * caching and no load animation. The loaders differ only in source type, transform (circle crop or
 * center crop) and whether an error drawable is set. The class also converts Bitmaps to and from
 * Base64 strings. A single instance is created eagerly and returned by getInstance.
 */
package com.sytarel.anliku.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sytarel.anliku.app.MyApplication;
import com.qiniu.android.utils.UrlSafeBase64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PhotoManager {
    private static final PhotoManager ourInstance = new PhotoManager();

    public static PhotoManager getInstance() {
        return ourInstance;
    }

    private PhotoManager() {
    }

    public void loadNormalPhoto(String path, ImageView imageView) {
        // With the application context, Glide ties the request to the app's lifecycle rather than
        // to the screen that shows the view.
        Glide.with(MyApplication.getContext()).load(path).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(imageView);
    }

    /**
     * 图片加载(带错误图片)
     * @param path 加载地址
     * @param imageView 加载控件
     * @param err 错误图片
     */
    public void loadClirlcPhoto(String path, ImageView imageView, int err) {
        // err is a drawable resource shown when loading fails; no transform is applied.
        Glide.with(MyApplication.getContext()).load(path).diskCacheStrategy(DiskCacheStrategy.ALL).error(err).dontAnimate().into(imageView);
    }


    /**
     * 圆形图片加载(带错误图片)
     *
     * @param uriFile   加载地址
     * @param imageView 加载控件
     * @param err       错误图片
     */
    public void loadClirlcPhoto(Uri uriFile, ImageView imageView, int err) {
        // Uri overload for local files or content Uris, cropped to a circle.
        Glide.with(MyApplication.getContext()).load(uriFile).diskCacheStrategy(DiskCacheStrategy.ALL).error(err).circleCrop().dontAnimate().into(imageView);

    }


    /**
     * 圆形图片加载
     * @param path 加载地址
     * @param imageView 加载控件
     *
     */
    public void loadClirlcPhoto(String path, ImageView imageView) {
        Glide.with(MyApplication.getContext()).load(path).diskCacheStrategy(DiskCacheStrategy.ALL).circleCrop().dontAnimate().into(imageView);

    }
    /**
     * 居中裁剪图片加载
     * @param path 加载地址
     * @param imageView 加载控件
     * @param err 错误图片(未使用)
     */
    public void loadRoundPhoto(String path, ImageView imageView, int err) {
        // Center crop fills the view and trims the edges that overflow.
        Glide.with(MyApplication.getContext()).load(path).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().dontAnimate().into(imageView);
    }

    /**
     * 圆形裁剪图片加载
     * @param path 加载地址
     * @param imageView 加载控件
     */
    public void loadCropPhoto(String path, ImageView imageView) {
        // Same request chain as the circle-crop String overload of loadClirlcPhoto.
        Glide.with(MyApplication.getContext()).load(path).diskCacheStrategy(DiskCacheStrategy.ALL).circleCrop().dontAnimate().into(imageView);
    }

    /**
     * Bitmap转Base64
     * @param bitmap
     * @return
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        // A null bitmap returns null without encoding anything.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // Quality 100 keeps the most detail; JPEG drops any alpha channel.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();
                byte[] bitmapBytes = baos.toByteArray();
                // The DEFAULT flag adds line breaks into the encoded text.
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Base64转Bitmap
     * @param base64
     * @return
     */
    public static Bitmap base64ToBitmap(String base64) {
        // Decodes with the URL-safe alphabet; BitmapFactory returns null when the bytes are not a
        // decodable image.
        byte[] decode = UrlSafeBase64.decode(base64);
        return BitmapFactory.decodeByteArray(decode, 0, decode.length);
    }
}
