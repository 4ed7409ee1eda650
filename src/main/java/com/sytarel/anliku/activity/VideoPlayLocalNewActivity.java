/*
 * Plays a video file stored on the device in a full-screen player and records it as the current
 * viewing history. The caller passes a ResourcesOpenHelp under the "info" extra. FileUtils turns
 * its video_url into a local path, which is handed to SuperPlayerView. Before playback starts,
 * initGlobalVideoInfo copies the resource's fields into the stored VideoHistory, which is kept
 * only while the user is logged in.
 */
package com.sytarel.anliku.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.sytarel.anliku.R;
import com.sytarel.anliku.bean.ResourcesOpenHelp;
import com.sytarel.anliku.bean.VideoHistory;
import com.sytarel.anliku.mdlibrary.BaseActivity;
import com.sytarel.anliku.mdlibrary.utils.TimeUtils;
import com.sytarel.anliku.utils.FileUtils;
import com.sytarel.anliku.utils.LoginUtils;
import com.sytarel.anliku.utils.MyUserDataManager;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;

public class VideoPlayLocalNewActivity extends BaseActivity {

    private RelativeLayout mRootView;
    private SuperPlayerView superPlayerView;
    private ResourcesOpenHelp info;
    private String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature and the fullscreen flag are set before super.onCreate and
        // setContentView, because requestWindowFeature has to come before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play_local2);
        initVideo();
    }

    private void initVideo() {
        mRootView = (RelativeLayout) findViewById(R.id.video_play_local_layout);
        superPlayerView = (SuperPlayerView) findViewById(R.id.active_spv_p);
        // The "info" extra must be present, because the next line reads its video URL.
        info = (ResourcesOpenHelp) getIntent().getSerializableExtra("info");
        videoPath = FileUtils.getVideoPath(info.getVideo_url());
        initGlobalVideoInfo();
        SuperPlayerModel superPlayerModel = new SuperPlayerModel();
        superPlayerModel.url = videoPath;
        superPlayerView.playWithModel(superPlayerModel);
    }

    /**
     * 初始化全局视频播放记录
     */
    public void initGlobalVideoInfo() {
        MyUserDataManager.getInstance().saveFloatViewDisplayStatus(true);

        // An existing stored record is reused, so any field not set below keeps its earlier value.
        VideoHistory videoHistory = getVideoHistory();

        // A null or empty package id becomes "0" and a null or empty jbid becomes an empty string.
        // The same jbid fills both resource_id and jbid.
        videoHistory.setPackage_id(TextUtils.isEmpty(info.getPackageId()) ? "0" : info.getPackageId());
        videoHistory.setResource_id(TextUtils.isEmpty(info.getJbid()) ? "" : info.getJbid());
        videoHistory.setJbid(!TextUtils.isEmpty(info.getJbid()) ? info.getJbid() : "");
        videoHistory.setTitle(info.getTitle());
        videoHistory.setCover(info.getCover());
        // The title is stored both as title and as content, and the cover both as cover and as
        // img_video_patch.
        videoHistory.setContent(info.getTitle());
        videoHistory.setVideo_url(info.getVideo_url());
        videoHistory.setImg_video_patch(info.getCover());
        videoHistory.setStart_time(TimeUtils.getCurrentSecond());

        if (info != null) {
            // The playback progress is narrowed to long for play_duration.
            videoHistory.setPlay_duration((long) info.getPlayProgress());
            videoHistory.setTotal_time(info.getTotalTime());
        }

        saveVideoHistory(videoHistory);
    }

    public synchronized VideoHistory getVideoHistory() {
        VideoHistory videoHistory = MyUserDataManager.getInstance().getVideoHistory();
        // Never returns null; a new empty VideoHistory stands in when nothing is stored.
        if (videoHistory == null) {
            videoHistory = new VideoHistory();
        }
        return videoHistory;
    }

    public synchronized void saveVideoHistory(VideoHistory videoHistory) {
        // When logged out, the stored record is cleared with null instead of saved, so guest
        // playback leaves no history.
        if (LoginUtils.getLoginState()) {
            MyUserDataManager.getInstance().saveVideoHistory(videoHistory);
        } else {
            MyUserDataManager.getInstance().saveVideoHistory(null);
        }
    }
}
