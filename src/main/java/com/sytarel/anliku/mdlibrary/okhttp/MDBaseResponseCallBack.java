package com.sytarel.anliku.mdlibrary.okhttp;

/**
 * Callback from the request helper to the presenter
 */
public interface MDBaseResponseCallBack<T> {

    void onResponse(T response);

    void onError(Exception e);
}
