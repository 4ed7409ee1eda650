package com.sytarel.anliku.videoPlay;

/**
 * Callbacks from the shared player to views that show its progress and state.
 */
public interface IGlobalPlayControl {
    /**
     * 门户播放器进度发生改变时 回调
     *
     * @param progress 当前视频播放进度
     */
    void updatePlayProgress(int progress, long time);

    /**
     * 门户播放器播放状态发生改变 回调
     *
     */
    void onPlayStateChange(int playState);

}
