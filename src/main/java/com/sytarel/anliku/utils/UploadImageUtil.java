/*
 * Uploads a list of images one at a time with the Qiniu UploadManager and reports progress through
 * a static callback. uploadAllImages starts index 0 on a new thread; each result is posted to the
 * Handler with arg1 set to the index and arg2 to Success or Fail. A result comes either from the
 * upload completion or, for an image without a token, right away. The Handler starts the next
 * index on a new thread after a success, starts the same index again after a failure, and reports
 * completion after the last index. notUploadImags is the shared list that each step reads by index
 * and writes the final image URL into.
 */
package com.sytarel.anliku.utils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.sytarel.anliku.bean.UploadImage;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UploadImageUtil {

    /**
     * Compared against msg.arg2 in the Handler to tell a success from a failure.
     */
    private int Success = 0;
    private int Fail = 1;
    private List<UploadImage> notUploadImags = new ArrayList<UploadImage>();
    /**
     * Share of an 80-point progress range given to each image, so reported progress runs from 10
     * up to 90.
     */
    float successImgPercent = 0.0f;
    // 图片上传的信息
    private UploadManager uploadManager;
    private UploadOptions uploadOptions;

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * this object, and every chaining decision is made there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int position = msg.arg1;
            if (msg.arg2 == Success) {
                if (callBack == null) {
                    return;
                }
                // For example, with 4 images successImgPercent is 20; when index 0 succeeds,
                // position becomes 1, the callback gets (10 + 1 * 20 = 30, 1, 4), and index 1
                // starts uploading.
                if (position < notUploadImags.size() - 1) {
                    position = position + 1;
                    Log.e("HLJ", "第" + (position) + "张图片上传成功");
                    if (callBack != null) {
                        callBack.updateProgress(
                                (int) (10 + position * successImgPercent), position, notUploadImags.size());
                        final int finalPosition1 = position;
                        new Thread() {
                            public void run() {
                                uploadImage(finalPosition1,notUploadImags.get(finalPosition1));
                            }

                        }.start();
                    }
                } else {
                    Log.e("HLJ", "更新完成");
                    if (callBack != null){
                        callBack.uploadImgSuccess();
                        callBack.hideProgress();
                    }
                }
            } else {
                // A failed image is uploaded again at the same index, and this repeats for as long
                // as it keeps failing.
                Log.e("HLJ", "第" + (position + 1) + "张图片上传失败");
                final int finalPosition = position;
                new Thread() {
                    public void run() {
                        uploadImage(finalPosition,notUploadImags.get(finalPosition));
                    }
                }.start();
            }
        }
    };
    private Thread uploadThread;

    /**
     * An empty list reports success and hides the progress without creating any thread. Otherwise
     * it reports 10% for image 1 of n, sets each image's share, and uploads index 0 on
     * uploadThread.
     */
    public void uploadAllImages() {
        if (notUploadImags.size() == 0) {
            callBack.uploadImgSuccess();
        }
        // Cleared so that an earlier cancelUpload does not make this run's completion results be
        // ignored.
        cancel = false;
        if (callBack == null) {
            return;
        }

        callBack.showProgress();
        uploadManager = new UploadManager();
        // The progress handler is empty, so progress is reported per finished image only, never
        // within a single upload.
        uploadOptions = new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                    }
                }, null);

        if (notUploadImags.size() == 0) {
            callBack.hideProgress();
            return;
        }
        if (notUploadImags.size() > 0) {
            callBack.updateProgress(10, 1, notUploadImags.size());
            successImgPercent = 80.0f / notUploadImags.size();
            uploadThread = new Thread() {
                public void run() {
                    uploadImage(0, notUploadImags.get(0));
                }
            };
            uploadThread.start();
        } else {
            callBack.uploadImgSuccess();
            callBack.hideProgress();
        }

    }

    /**
     * Keeps the caller's list itself, so the URLs written during upload appear in that list.
     */
    public void setNotUploadImags(List<UploadImage> notUploadImags) {
        this.notUploadImags = notUploadImags;
    }
    public List<UploadImage> getNotUploadImags() {
        return notUploadImags;
    }

    /**
     * Clears whichever list is current, which may be one a caller passed in earlier, and leaves it
     * holding just this image.
     */
    public void setNotUploadImags(UploadImage uploadImage) {
        this.notUploadImags.clear();
        this.notUploadImags.add(uploadImage);
    }

    /**
     * Volatile because cancelUpload sets it on the caller's thread while the upload completion
     * handler reads it on another thread.
     */
    private volatile boolean cancel = false;

    /**
     * 上传图片
     */
    private void uploadImage(final int position, final UploadImage image) {
        String path = notUploadImags.get(position).getPath();
        // Without an upload token nothing is sent: the URL is built from domain and key, and a
        // success result is posted at once.
        if (TextUtils.isEmpty(image.getToken())) {//没有上传凭证时直接拼接图片地址
            notUploadImags.get(position).setImageUrl(image.getDomain() + image.getKey());
            Message msg = handler.obtainMessage();
            msg.arg1 = position;
            msg.arg2 = this.Success;
            handler.sendMessage(msg);

        } else {
            uploadManager.put(path, image.getKey(), image.getToken(),
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info,
                                             JSONObject res) {
                            // After cancelUpload, completion results are dropped, so no message
                            // reaches the Handler and the chain of uploads stops there.
                            if (cancel) {
                                return;
                            }
                            //res包含hash、key等信息，具体字段取决于上传策略的设置。
                            if (info.isOKState()) {
                                notUploadImags.get(position).setImageUrl(
                                        image.getDomain() + image.getKey());
                                Message msg = handler.obtainMessage();
                                msg.arg1 = position;
                                msg.arg2 = Success;
                                handler.sendMessage(msg);
                            } else {
                                Message msg = handler.obtainMessage();
                                msg.arg1 = position;
                                msg.arg2 = Fail;
                                handler.sendMessage(msg);
                            }
                        }
                    }, uploadOptions);
        }

    }

    /**
     * updateProgress receives the percentage, the 1-based number of the image being uploaded, and
     * the total image count.
     */
    public interface UploadCallBack {
        void updateProgress(int progress, int max, int size);

        void showProgress();

        void hideProgress();

        void uploadImgSuccess();
    }
    /**
     * Static, so every instance shares one callback and any instance's setCallBack replaces it for
     * all of them.
     */
    public static UploadCallBack callBack;
    public void setCallBack(UploadCallBack callBack) {
        UploadImageUtil.callBack = callBack;
    }

    /**
     * Sets the cancel flag, sleeps 500 ms on the calling thread, then interrupts uploadThread.
     * Only the first upload thread is interrupted; the threads the Handler starts for later images
     * are not.
     */
    public void cancelUpload() {
        cancel = true;
        try {
            Thread.sleep(500);
            if (uploadThread != null) {
                uploadThread.interrupt();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
