// Stand-in for com.umeng.message.PushAgent (Umeng push SDK 6.2.0 or later, the push that the served common 9.8.9 pairs
// with; the served push 6.0.1 lacks register(UPushRegisterCallback)). Keeps the settings and handlers; register hands
// back a device token of its own, as Umeng's push service would (no message is ever pushed here).
package com.umeng.message;

import android.content.Context;

import com.umeng.message.api.UPushRegisterCallback;

import java.math.BigInteger;
import java.security.SecureRandom;

public class PushAgent {

    /** The field by which the common SDK 9.x tells push 6.2.0 or later (it warns of an old push without it). */
    private static boolean isZyb = true;

    private static PushAgent instance;

    private String deviceToken;

    private String resourcePackageName;
    private int displayNotificationNumber;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setResourcePackageName(String packageName) {
        resourcePackageName = packageName;
    }

    public void setDisplayNotificationNumber(int number) {
        displayNotificationNumber = number;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public void register(UPushRegisterCallback callback) {
        if (deviceToken == null) {
            byte[] bytes = new byte[22];
            new SecureRandom().nextBytes(bytes);
            deviceToken = String.format("%044x", new BigInteger(1, bytes));
        }
        if (callback != null) {
            callback.onSuccess(deviceToken);
        }
    }
}
