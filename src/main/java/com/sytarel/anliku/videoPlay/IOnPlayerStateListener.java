package com.sytarel.anliku.videoPlay;

/**
 * func: 播放器状态改变 回调监听
 */

public interface IOnPlayerStateListener {
    /**
     * 播放器状态改变时 回调
     * @param code 当前状态码
     */
    void onState(int code);
}
