// Stand-in for com.sina.weibo.sdk.api.TextObject (Weibo SDK; the served core 11.11.1 needs an Android-only native library in registerApp).
package com.sina.weibo.sdk.api;

public class TextObject {

    public String text;
}
