// Stand-in for com.umeng.message.UmengNotificationClickHandler (Umeng push SDK; the served push 6.0.1 lacks the
// register API the app uses). No notification is ever shown here, so these are never called by the stand-in.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void openActivity(Context context, UMessage msg) {
    }

    public void launchApp(Context context, UMessage msg) {
    }

    public void dismissNotification(Context context, UMessage msg) {
    }
}
