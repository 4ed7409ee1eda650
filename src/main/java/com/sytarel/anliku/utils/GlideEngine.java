/*
 * Supplies one eagerly created instance that EasyPhotos uses to load images, handing each Uri
 * straight to Glide.
 */
package com.sytarel.anliku.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * Image loading engine for EasyPhotos (Glide)
 */
public class GlideEngine implements ImageEngine {

    private static final GlideEngine ourInstance = new GlideEngine();

    public static GlideEngine getInstance() {
        return ourInstance;
    }

    private GlideEngine() {
    }

    @Override
    public void loadPhoto(Context context, Uri uri, ImageView imageView) {
        // Glide.with(context) ties the request to that context's lifecycle.
        Glide.with(context).load(uri).into(imageView);
    }
}
