// Stand-in for com.sina.weibo.sdk.openapi.WBAPIFactory (Weibo SDK; the served core 11.11.1 needs an Android-only native library in registerApp).
// The API it makes keeps the registration locally (onInitSuccess) and finds no Weibo app here, so there is
// nothing to share to.
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;

public class WBAPIFactory {

    public static IWBAPI createWBAPI(Context context) {
        return new WBAPI();
    }

    private static class WBAPI implements IWBAPI {

        private AuthInfo authInfo;

        @Override
        public void registerApp(Context context, AuthInfo authInfo, SdkListener listener) {
            this.authInfo = authInfo;
            if (listener != null) {
                listener.onInitSuccess();
            }
        }

        @Override
        public boolean isWBAppInstalled() {
            return false;
        }

        /**
         * Only reached with the Weibo app installed, which it never is here.
         */
        @Override
        public void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly) {
        }
    }
}
