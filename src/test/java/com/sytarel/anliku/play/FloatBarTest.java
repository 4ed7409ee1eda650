/*
 * Plays a lesson of column 602 from its page, returns to the column, and checks the floating bar
 * that keeps the lesson going there. playedAndBack drives each activity lifecycle by hand and
 * stores the column's controller in a field, and every test starts from the screen it returns. The
 * offline test first stores an encrypted downloaded copy of the lesson, so that with no network
 * the bar's cover opens the local player.
 */
package com.sytarel.anliku.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.discover.ColumnDetailsActivity;
import com.sytarel.anliku.activity.discover.VideoDetailsActivity;
import com.sytarel.anliku.activity.discover.VideoPlayLocalActivity;
import com.sytarel.anliku.bean.DownloadColumnGoodsInfo;
import com.sytarel.anliku.bean.DownloadGoodsInfo;
import com.sytarel.anliku.stub.Backend;
import com.sytarel.anliku.utils.ActivityOpenUtils;
import com.sytarel.anliku.utils.ColumnVideoUtil;
import com.sytarel.anliku.utils.FileUtils;
import com.sytarel.anliku.utils.MyUserDataManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/** The floating mini player on the screens under a lesson. */
public class FloatBarTest extends PlayScreens {

    /**
     * Set by each call of playedAndBack, so closingTheBarStopsTheLesson can check the bar on that
     * same column activity.
     */
    private ActivityController<ColumnDetailsActivity> column;

    /** From the free column's page, plays its first lesson for five seconds and goes back to the column. */
    private Activity playedAndBack() {
        loginAs("13800000001");
        ActivityOpenUtils.start(Robolectric.buildActivity(Activity.class).setup().get(), ActivityOpenUtils.R_COLUMN, "602", null, null);
        column = opened(ColumnDetailsActivity.class, R.id.tv_name);
        // Before anything has played the bar must be hidden, so a bar shown later comes from this
        // lesson.
        assertFalse(column.get().getFloatPlayerControlView().isShown());
        scrollTo(column.get().findViewById(R.id.rv_video_list));
        tapItem(column.get().findViewById(R.id.rv_video_list), 0);
        // The column is paused before the lesson is built and stopped after it, the order Android
        // uses when one activity covers another.
        column.pause();
        ActivityController<VideoDetailsActivity> lesson = opened(VideoDetailsActivity.class, R.id.tv_name);
        column.stop();
        tap(lesson.get().findViewById(R.id.top_layer_play_iv));
        // Waits until the time leaves 00:00, then four more seconds, so about five seconds are
        // played in all.
        passUntil(() -> !text(lesson.get(), R.id.tx_time).endsWith("00:00"));
        pass(4);
        tap(lesson.get().findViewById(R.id.iv_ic_back));
        // Going back is replayed in Android's order: the lesson pauses, the column restarts and
        // resumes, and only then is the lesson stopped and destroyed.
        lesson.pause();
        column.restart().resume();
        lesson.stop().destroy();
        frame();
        return column.get();
    }

    private static int icon(Activity screen) {
        // Compares icons by the resource id the drawable was created from, not by its pixels.
        return shadowOf(((ImageView) screen.findViewById(R.id.playback_start_play_iv)).getDrawable()).getCreatedFromResId();
    }

    // the bar goes on with the lesson, pauses and plays it, and its tap reopens the lesson where it is
    @Test
    public void floatBarControlsTheLessonAndReopensIt() {
        Activity screen = playedAndBack();
        assertTrue(screen.findViewById(R.id.playback_video_title_tv).isShown());
        assertEquals("高效沟通公开课", text(screen, R.id.playback_video_title_tv));
        pass(2);
        // Two more seconds must move the bar's progress above zero, so the lesson went on behind
        // the column.
        assertTrue(((ProgressBar) screen.findViewById(R.id.playback_play_progress_bar)).getProgress() > 0);

        tap(screen.findViewById(R.id.playback_start_play_iv));
        assertEquals(R.mipmap.xuanfu_icon_zanting, icon(screen));
        tap(screen.findViewById(R.id.playback_start_play_iv));
        assertEquals(R.mipmap.xuanfu_icon_bofang, icon(screen));

        // the lesson reopens at the bar's second and goes on: the first second it shows is the next one
        int at = ((ColumnDetailsActivity) screen).getPlayerControlService().getCurrentProgress();
        tap(screen.findViewById(R.id.playback_show_image_iv));
        Activity lesson = opened(VideoDetailsActivity.class, R.id.tv_name).get();
        assertEquals("倾听的三个层次", text(lesson, R.id.tv_name));
        passUntil(() -> !text(lesson, R.id.tx_time).endsWith("00:00"));
        // The service's progress is taken as seconds, so at = 7 expects "00:08 / 08:00" once the
        // reopened page shows its first second.
        assertEquals(String.format("00:%02d / 08:00", at + 1), text(lesson, R.id.tx_time));
    }

    // closing the bar stops the lesson and forgets it
    @Test
    public void closingTheBarStopsTheLesson() {
        Activity screen = playedAndBack();
        tap(screen.findViewById(R.id.playback_close_rl));
        assertFalse(column.get().getFloatPlayerControlView().isShown());
        assertNull(MyUserDataManager.getInstance().getVideoHistory());
        assertFalse(((ColumnDetailsActivity) screen).getPlayerControlService().isPlaying());
    }

    // offline, the bar opens the downloaded lesson in the local player
    @Test
    public void offlineTheBarOpensTheDownloadedLesson() throws Exception {
        String url = Backend.get().baseUrl() + "/media/3003.mp4";
        // Copies the lesson's media from the stub backend to the app's local path for that url,
        // then encrypts the file in place, as a stored download.
        try (InputStream in = new URL(url).openStream(); FileOutputStream out = new FileOutputStream(FileUtils.getVideoPath(url))) {
            in.transferTo(out);
        }
        FileUtils.encrypt(FileUtils.getVideoPath(url));
        // Records column 602 with lesson 3003 as downloaded, so a local copy exists for the lesson
        // the bar holds.
        DownloadColumnGoodsInfo downloaded = new DownloadColumnGoodsInfo("602", "高效沟通公开课", 6, "", "#5B3E8A");
        ArrayList<DownloadGoodsInfo> videos = new ArrayList<>();
        videos.add(new DownloadGoodsInfo(480, "28.1M", "3003", url, "倾听的三个层次", "", "#5B3E8A"));
        downloaded.setVidelList(videos);
        ColumnVideoUtil.saveColumnVideoList(downloaded);
        Activity screen = playedAndBack();

        // A null active network makes the app see itself offline before the cover is tapped.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        tap(screen.findViewById(R.id.playback_show_image_iv));
        Intent local = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity player = Robolectric.buildActivity(VideoPlayLocalActivity.class, local).setup().get();
        // A full time ending in 08:00 shows the media was opened before the source is checked.
        passUntil(() -> text(player, R.id.tx_full_time).endsWith("08:00"));
        // The service must play the local file path, not the backend url.
        assertEquals(FileUtils.getVideoPath(url), ((VideoPlayLocalActivity) player).getPlayerControlService().getCurrentPlayVideoURL());
    }
}
