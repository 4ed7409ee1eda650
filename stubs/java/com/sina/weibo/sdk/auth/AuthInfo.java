// Stand-in for com.sina.weibo.sdk.auth.AuthInfo (Weibo SDK; the served core 11.11.1 needs an Android-only native library in registerApp).
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    private final String appKey;
    private final String redirectUrl;
    private final String scope;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}
