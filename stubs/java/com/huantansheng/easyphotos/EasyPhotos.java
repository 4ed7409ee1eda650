// Stand-in for com.huantansheng.easyphotos.EasyPhotos (EasyPhotos by HuanTanSheng; not served by any registry).
// There is no album screen: start() takes the images in the device's Pictures folder (newest first, at most
// count) as the user's pick and hands them back the way the album activity would, through the calling
// activity's onActivityResult with RESULT_OK and the Photo list under "keyOfEasyPhotosResult" (RESULT_CANCELED
// and no data when the folder has no image). As no activity is started, the result is posted to the main
// looper and onActivityResult is invoked on the activity by reflection (it is protected in Activity).
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class EasyPhotos {

    private static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";

    /**
     * @param isShowCamera whether the album offers the camera (no camera here)
     * @param useWidth     whether to read the images' sizes
     */
    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, boolean useWidth, ImageEngine imageEngine) {
        return new AlbumBuilder(activity, imageEngine);
    }

    public static class AlbumBuilder {

        private final Activity activity;
        private final ImageEngine imageEngine;
        private String fileProviderAuthority;
        private int count = 1;

        AlbumBuilder(Activity activity, ImageEngine imageEngine) {
            this.activity = activity;
            this.imageEngine = imageEngine;
        }

        /**
         * The FileProvider the camera would write through.
         */
        public AlbumBuilder setFileProviderAuthority(String fileProviderAuthority) {
            this.fileProviderAuthority = fileProviderAuthority;
            return this;
        }

        /**
         * Maximum number selectable
         */
        public AlbumBuilder setCount(int selectorMaxCount) {
            this.count = selectorMaxCount;
            return this;
        }

        public void start(final int requestCode) {
            final ArrayList<Photo> photos = findPhotos();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (activity.isFinishing() || activity.isDestroyed()) return;
                    if (photos.isEmpty()) {
                        deliver(requestCode, Activity.RESULT_CANCELED, null);
                    } else {
                        Intent data = new Intent();
                        data.putParcelableArrayListExtra(RESULT_PHOTOS, photos);
                        deliver(requestCode, Activity.RESULT_OK, data);
                    }
                }
            });
        }

        private ArrayList<Photo> findPhotos() {
            List<File> files = new ArrayList<>();
            collectImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
            Collections.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    int byTime = Long.compare(b.lastModified(), a.lastModified());
                    return byTime != 0 ? byTime : a.getPath().compareTo(b.getPath());
                }
            });
            ArrayList<Photo> photos = new ArrayList<>();
            for (File file : files) {
                if (photos.size() >= count) break;
                photos.add(new Photo(Uri.fromFile(file), file.getAbsolutePath()));
            }
            return photos;
        }

        private static void collectImages(File dir, List<File> out) {
            File[] files = dir == null ? null : dir.listFiles();
            if (files == null) return;
            for (File file : files) {
                if (file.isDirectory()) {
                    collectImages(file, out);
                } else if (isImage(file.getName())) {
                    out.add(file);
                }
            }
        }

        private static boolean isImage(String name) {
            String lower = name.toLowerCase(Locale.ROOT);
            return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                    || lower.endsWith(".gif") || lower.endsWith(".webp") || lower.endsWith(".bmp");
        }

        private void deliver(int requestCode, int resultCode, Intent data) {
            try {
                Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                method.setAccessible(true);
                method.invoke(activity, requestCode, resultCode, data);
            } catch (InvocationTargetException e) {
                // the activity's own failure
                if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
                if (e.getCause() instanceof Error) throw (Error) e.getCause();
                throw new IllegalStateException(e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot deliver the album result", e);
            }
        }
    }
}
