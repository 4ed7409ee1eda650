/*
 * Shows and cancels a single "in class" notification that always uses id 1. showNotice fetches the
 * NotificationManager and, on Android O and later, replaces the notification channel with a fresh
 * one. It then builds a notice whose tap opens VideoDetailsActivity with the extras of the current
 * activity. The O-and-later path builds with Notification.Builder and the channel id that
 * setChannerl chose; earlier versions use NotificationCompat. notificationManager and channelId
 * are set only by showNotice, so sendNotification depends on an earlier showNotice call.
 */
package com.sytarel.anliku.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.discover.VideoDetailsActivity;
import com.sytarel.anliku.mdlibrary.UserDataManeger;

public class NoticeUtils {

    /**
     * Assigned in showNotice and used by sendNotification; it stays null until showNotice has run.
     */
    NotificationManager notificationManager;
    static NoticeUtils noticeUtils;
    /**
     * Lazily created singleton with double-checked locking on the UserDataManeger class object.
     */
    public static NoticeUtils getInstance(){
        if (noticeUtils==null){
            synchronized (UserDataManeger.class) {
                if (noticeUtils==null){
                    noticeUtils =new NoticeUtils();
                }
            }
        }
        return  noticeUtils;
    }
    public void cancleNotice(Context mContext) {
       NotificationManager manager = (NotificationManager) mContext.getSystemService(mContext.NOTIFICATION_SERVICE);
        // Id 1 matches the id used in sendNotification, so this removes whichever notice is
        // showing.
        manager.cancel(1);
    }
    public void showNotice(Context mContext,String title) {
         notificationManager =
                (NotificationManager) mContext.getSystemService(mContext.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26, so older versions skip channel setup.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //创建通知渠道
            setChannerl();
        }
        createNotification(mContext,title);
    }

    /**
     * Starts as "1", so the first channel creation deletes any channel with id "1".
     */
    String beforeChannelId = "1";
    String channelId;
    int channelIndex;

    private void setChannerl() {
        // Each call makes a new id and deletes the previous one. The first call deletes "1" and
        // creates "chat0"; the next deletes "chat0" and creates "chat1"; so only the newest of
        // these channels remains.
        createNotificationChannel(true, channelId = "chat" + (channelIndex++), "默认通知", NotificationManager.IMPORTANCE_DEFAULT);
        beforeChannelId = channelId;
    }

    /**
     * 创建通知通道
     *
     * @param channelId   通道id
     * @param channelName 通道名字
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(boolean set, String channelId, String channelName, int importance) {
        if (!TextUtils.isEmpty(beforeChannelId)) {
            //删除已存在的渠道
            notificationManager.deleteNotificationChannel(beforeChannelId);
        }
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);

        //创建通知通道
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * The context must be an Activity, since its intent extras are copied; any other Context makes
     * the cast throw ClassCastException.
     */
    private void  createNotification(Context context ,String s){
        // Tapping opens VideoDetailsActivity with the extras of the lesson page that showed the
        // notice. Request code 0 is shared by every notice.
        Intent intent = new Intent(context, VideoDetailsActivity.class).putExtras(((Activity) context).getIntent());
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code, so a tap opens the lesson from the latest notice.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        sendNotification(s,context, pendingIntent);
    }
    public void sendNotification(String s, Context context, PendingIntent pendingIntent) {
        Notification notification;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = getChannelNotification(s,context, pendingIntent)
                    .build();
            notificationManager.notify(1, notification);

        } else {
            NotificationCompat.Builder builder = getNotification_25(s, context,pendingIntent);
            notification = builder.build();
            notificationManager.notify(1, notification);
        }
    }

    /**
     * 在8.0及以上使用的channel新特性
     *
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder getChannelNotification(String s, Context context, PendingIntent pendingIntent) {
        // Auto-cancel removes the notice when it is tapped; the channel id must name a channel
        // created by setChannerl.
        return new Notification.Builder(context)
                .setContentTitle(s)
                .setChannelId(channelId)
                .setContentText("正在上课-点击前往")
                .setSmallIcon(R.drawable.ic_launcher_)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
    }

    /**
     * 在8.0以下使用的传统通知
     * @param title
     * @param pendingIntent
     */
    public NotificationCompat.Builder getNotification_25(String title, Context context, PendingIntent pendingIntent
    ) {
        // Channel "1" is given only to satisfy the builder; Android versions before O ignore
        // channel ids.
        return new NotificationCompat.Builder(context, "1")
                .setContentTitle(title)
                .setContentText("正在上课-点击前往")
                .setSmallIcon(R.drawable.ic_launcher_)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
    }

}
