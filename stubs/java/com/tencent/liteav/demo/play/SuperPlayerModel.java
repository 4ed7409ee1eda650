// Stand-in for com.tencent.liteav.demo.play.SuperPlayerModel (Tencent's SuperPlayer demo module, never published).
package com.tencent.liteav.demo.play;

/**
 * What to play: the video url, its title and the start position (seconds).
 */
public class SuperPlayerModel {

    public String url = "";
    public String title = "";
    public int startProgress;
}
