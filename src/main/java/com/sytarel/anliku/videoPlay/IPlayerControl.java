/*
 * Package-private contract for driving a video player. It covers pause and resume, live resume,
 * stopping, quality and acceleration, seeking, mirroring, snapshots and playback rate, and it
 * rebinds the render surface through setPlayerView. The getters report the current play type, mode
 * and state as integer codes.
 */
package com.sytarel.anliku.videoPlay;

import com.tencent.liteav.demo.play.bean.TCVideoQuality;
import com.tencent.rtmp.ui.TXCloudVideoView;

interface IPlayerControl {
    //-------------------公用部分---------------------------------------------------------------------------------------
    void onControlPause();//暂停

    void onControlResume();//继续

    void onPlayPause();

    void onPlayResume();

    void onControlResumeLive();

    void setCurrentPlayMode(int mode);//重置小程序播放状态

    void setPlayerView(TXCloudVideoView txCloudVideoView);//重新设置根绝显示对象

    void onStopPlay();//停止播放

    void onControlIsAccelerate(boolean isHighStream);//是否是高清播放

    void onControlQualityChange(TCVideoQuality quality);//切换播放清晰度

    void onControlSeekTo(int currentPosition);//选择当前位置完成后 回调 进健拖到指定时间播放

    void setVodPlayerMirror(boolean isMirror);//镜像播放

    void onControlSnapshot();//视频截图

    void setVodPlayerRate(float playRate);//点播播放速率
    //end----------------公用部分---------------------------------------------------------------------------------------

    int getCurrentPlayType();

    int getCurrentPlayMode();

    /**
     * Returns the state as an integer code; the meaning of each value is left to the
     * implementation.
     */
    int getCurrentPlayState();

}
