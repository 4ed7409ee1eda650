// Stand-in for com.sina.weibo.sdk.api.WeiboMultiMessage (Weibo SDK; the served core 11.11.1 needs an Android-only native library in registerApp).
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public TextObject textObject;
}
