/*
 * Callback through which web page script reports a call, identified only by a string tag.
 */
package com.sytarel.anliku.utils;

    public interface WebViewJavaScriptFunction {
        /**
         * js调用接口
         */
        void onJsFunctionCalled(String tag);
    }
