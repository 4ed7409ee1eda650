// Stand-in for com.umeng.socialize.UMShareAPI (Umeng share SDK 7.1.0 or later, the share that the served common 9.8.9
// pairs with; not served by any registry).
// No share target app can be installed here, so isInstall answers false.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    /** The field by which the common SDK 9.x tells share 7.1.0 or later (it warns of an old share without it). */
    private static boolean isZyb = true;

    private static UMShareAPI instance;
    private UMShareConfig shareConfig = new UMShareConfig();

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Activity activity) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        shareConfig = config;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    /**
     * Nothing is held for the activity.
     */
    public void release() {
    }
}
