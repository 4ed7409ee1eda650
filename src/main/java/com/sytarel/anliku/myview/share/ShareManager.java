/*
 * Shares content from an activity to a WeChat chat, WeChat Moments or Weibo. The WeChat methods go
 * through Umeng's ShareAction and all report through one shareListener, which toasts the outcome.
 * Link shares either attach the launcher icon at once, or first load the picture URL with Glide
 * and share from the load callback. The Weibo method builds a text-only WeiboMultiMessage and
 * sends it through the Weibo SDK only when that app is installed.
 */
package com.sytarel.anliku.myview.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sytarel.anliku.R;
import com.sytarel.anliku.app.MyApplication;
import com.sytarel.anliku.utils.ToastUtils;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareManager {

    public static ShareManager instance;
    private IWXAPI api;
    private String title = "示例学院";
    private String content = "";
    private String TAG = "ShareManager";

    /**
     * Creates the single instance lazily on the first call; the second null check inside the lock
     * stops two threads that both saw null from each creating one.
     */
    public static ShareManager getInstance() {
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null)
                    instance = new ShareManager();
            }
        }
        return instance;
    }

    /**
     * Shares a web link to a WeChat chat. The title is set on both paths, but the description from
     * getContent is only added when a picture URL exists.
     */
    public void shareWX(Activity activity, final ShareEntity shareEntity) {
        UMWeb web = new UMWeb(shareEntity.getShareUrl());
        web.setTitle(shareEntity.getTitle());
        // A null or empty picture URL falls back to the bundled launcher icon, so the share starts
        // synchronously.
        if (TextUtils.isEmpty(shareEntity.getPicUrl())) {
            web.setThumb(new UMImage(activity, R.mipmap.ic_launcher));
            new ShareAction(activity)
                    .withMedia(web)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(shareListener)
                    .share();
        } else {
            RequestOptions requestOptions = new RequestOptions();
            // The picture is decoded at 70 by 70 pixels for use as the link thumbnail.
            requestOptions.override(70, 70);
            Glide.with(activity)
                    .asBitmap()
                    .load(shareEntity.getPicUrl())
                    .apply(requestOptions)
                    .into(new CustomTarget<Bitmap>() {
                        // Runs once Glide has the bitmap, so the share happens after shareWX has
                        // returned; if the load fails this is not called and no share starts.
                        @Override
                        public void onResourceReady(Bitmap bmp, Transition<? super Bitmap> transition) {
                            web.setThumb(new UMImage(activity, bmp));
                            web.setDescription(shareEntity.getContent());
                            new ShareAction(activity)
                                    .withMedia(web)
                                    .setPlatform(SHARE_MEDIA.WEIXIN)
                                    .setCallback(shareListener)
                                    .share();
                        }

                        // The bitmap is not shown in any view here, so there is nothing to clear.
                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }
                    });

        }
    }

    /**
     * Shares the bitmap itself as an image to a WeChat chat, using the same bitmap as its own
     * thumbnail.
     */
    public void shareWX(Activity activity, final Bitmap bitmap) {
        UMImage media = new UMImage(activity, bitmap);
        media.setThumb(new UMImage(activity, bitmap));
        new ShareAction(activity)
                .withMedia(media)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(shareListener)
                .share();
    }

    /**
     * One listener serves all four WeChat methods; it toasts with the application context rather
     * than the activity that started the share.
     */
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

            Toast.makeText(MyApplication.getContext(), "成功了", Toast.LENGTH_LONG).show();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(MyApplication.getContext(), "失败" + t.getMessage(), Toast.LENGTH_LONG).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(MyApplication.getContext(), "取消了", Toast.LENGTH_LONG).show();

        }

    };

    /**
     * Same flow as the link version of shareWX, including the Glide thumbnail path, but targets
     * WEIXIN_CIRCLE.
     */
    public void shareWXQ(Activity activity, final ShareEntity shareEntity) {
        UMWeb web = new UMWeb(shareEntity.getShareUrl());
        web.setTitle(shareEntity.getTitle());
        if (TextUtils.isEmpty(shareEntity.getPicUrl())) {
            web.setThumb(new UMImage(activity, R.mipmap.ic_launcher));
            new ShareAction(activity)
                    .withMedia(web)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(shareListener)
                    .share();
        } else {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.override(70, 70);
            Glide.with(activity)
                    .asBitmap()
                    .load(shareEntity.getPicUrl())
                    .apply(requestOptions)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bmp, Transition<? super Bitmap> transition) {
                            web.setThumb(new UMImage(activity, bmp));
                            web.setDescription(shareEntity.getContent());
                            new ShareAction(activity)
                                    .withMedia(web)
                                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                    .setCallback(shareListener)
                                    .share();
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }
                    });

        }
    }

    /**
     * Image share like the bitmap shareWX, targeting WEIXIN_CIRCLE.
     */
    public void shareWXQ(Activity activity, final Bitmap bitmap) {
        UMImage media = new UMImage(activity, bitmap);
        media.setThumb(new UMImage(activity, bitmap));
        new ShareAction(activity)
                .withMedia(media)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(shareListener)
                .share();
    }

    //分享微博
    public void shareWeiBo(Activity activity, ShareEntity shareEntity) {
        // Only a text object is set on the message; no image or web object is attached.
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // This local title shadows the field of the same name, so the field's default title is not
        // used here.
        String title = shareEntity.getTitle();

        TextObject textObject = new TextObject();

        // With title "T", link "L" and content "C" the text is "T L C"; with no link it is "TC",
        // with no space between title and content.
        if (TextUtils.isEmpty(shareEntity.getShareWeiBoUrl())) {
            textObject.text = title + shareEntity.getContent();
        } else {
            textObject.text = title + " " + shareEntity.getShareWeiBoUrl() + " " + shareEntity.getContent();
        }

        weiboMessage.textObject = textObject;

        // A fresh IWBAPI is created from the application on every call.
        IWBAPI wbapi = WBAPIFactory.createWBAPI(activity.getApplication());
        // When the Weibo app is missing, a short toast is shown and nothing is sent.
        if (wbapi.isWBAppInstalled()) {
            wbapi.shareMessage(activity, weiboMessage, false);
        } else {
            ToastUtils.showShort("您尚未安装微博");
        }
    }
}
