// Stand-in for com.umeng.socialize.media.UMImage (Umeng share SDK; not served by any registry).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/**
 * An image to share: a resource, a bitmap or an image file, with an optional thumbnail.
 */
public class UMImage {

    private int resId;
    private Bitmap bitmap;
    private File file;
    private UMImage thumb;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public UMImage(Context context, File file) {
        this.file = file;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
