// Stand-in for com.sina.weibo.sdk.openapi.SdkListener (Weibo SDK; the served core 11.11.1 needs an Android-only native library in registerApp).
package com.sina.weibo.sdk.openapi;

public interface SdkListener {

    void onInitSuccess();

    void onInitFailure(Exception e);
}
