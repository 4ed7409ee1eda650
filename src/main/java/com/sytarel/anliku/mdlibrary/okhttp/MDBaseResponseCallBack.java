package com.sytarel.anliku.mdlibrary.okhttp;

/**
 * 请求助手 → presenter 的回调
 */
public interface MDBaseResponseCallBack<T> {

    void onResponse(T response);

    void onError(Exception e);
}
