// Stand-in for com.umeng.message.UmengMessageHandler (Umeng push SDK; the served push 6.0.1 lacks the register
// API the app uses). No message ever arrives here, as no push service sends any.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public void dealWithNotificationMessage(Context context, UMessage msg) {
    }

    /**
     * null: the SDK's default notification style.
     */
    public Notification getNotification(Context context, UMessage msg) {
        return null;
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
