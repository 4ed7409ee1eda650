/*
 * Opens lessons as a tap on a column's lesson would, and plays them on the main looper's clock.
 * Each test checks the time shown, the stub backend's study logs, toasts, the full-screen views or
 * the posted notice. Every test logs in first, and time moves only as the test passes it.
 */
package com.sytarel.anliku.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.discover.VideoDetailsActivity;
import com.sytarel.anliku.stub.Backend;
import com.sytarel.anliku.utils.ActivityOpenUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Watching a lesson (with the service keeping its progress) and the notice of a paused lesson. */
public class VideoPlayTest extends PlayScreens {

    /**
     * Built anew for each test, as JUnit makes a new instance per test method; it only serves as
     * the context that starts the lessons.
     */
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

    /** The lesson page as a tap on a column's lesson opens it. */
    private ActivityController<VideoDetailsActivity> lesson(String jbid, String column, String columnTitle) {
        ActivityOpenUtils.start(caller, ActivityOpenUtils.R_VIDEO, jbid, columnTitle, column);
        return opened(VideoDetailsActivity.class, R.id.tv_name);
    }

    /** Taps the cover's play button and waits for the player's first second. */
    private static void play(Activity lesson) {
        tap(lesson.findViewById(R.id.top_layer_play_iv));
        // Returns once the time leaves 00:00, so the page then shows 00:01.
        passUntil(() -> !text(lesson, R.id.tx_time).endsWith("00:00"));
    }

    // a lesson plays on the clock; pausing logs what was watched, and the lesson resumes there
    @Test
    public void pausedLessonIsLoggedAndResumesWhereItStopped() {
        String user = loginAs("13800000001");
        ActivityController<VideoDetailsActivity> first = lesson("3001", "601", "管理者的第一课");
        play(first.get());
        // The first second plus nine passed ones gives 00:10 of the lesson's 10:00.
        pass(9);
        assertEquals("00:10 / 10:00", text(first.get(), R.id.tx_time));
        // Pausing sends one study log spanning node_start 0 to node_end 10, the seconds watched.
        tap(first.get().findViewById(R.id.tx_play));
        waitFor(() -> Backend.get().studyLogs(user).size() == 1);
        JsonObject log = Backend.get().studyLogs(user).get(0).getAsJsonObject();
        assertEquals("3001", log.get("resource_id").getAsString());
        assertEquals("601", log.get("course_id").getAsString());
        assertEquals(0, log.get("node_start").getAsInt());
        assertEquals(10, log.get("node_end").getAsInt());
        first.pause().stop().destroy();

        Activity again = lesson("3001", "601", "管理者的第一课").get();
        play(again);
        // Playing resumes at the logged 10 and one second later shows 00:11, not 00:01.
        assertEquals("00:11 / 10:00", text(again, R.id.tx_time));
    }

    // a lesson not bought does not play, and a locked episode can't be picked in full screen
    @Test
    public void lessonsNotBoughtDoNotPlay() {
        loginAs("13800000001");
        Activity locked = lesson("3002", "601", "管理者的第一课").get();
        assertEquals("立即购买:  99 嘉分", text(locked.findViewById(R.id.ll_bottom), R.id.tv_price));
        tap(locked.findViewById(R.id.top_layer_play_iv));
        assertEquals("请购买视频", ShadowToast.getTextOfLatestToast());
        // The locked lesson never starts, so its time stays at 00:00 / 00:00.
        assertEquals("00:00 / 00:00", text(locked, R.id.tx_time));

        Activity free = lesson("3001", "601", "管理者的第一课").get();
        play(free);
        tap(free.findViewById(R.id.tx_full));
        tap(free.findViewById(R.id.tv_select_js));
        // Picking the anthology's second child must be refused with a toast while the free lesson
        // plays on.
        tap(((ViewGroup) free.findViewById(R.id.ll_anthology)).getChildAt(1));
        assertEquals("请订阅专栏", ShadowToast.getTextOfLatestToast());
        pass(1);
        // The free lesson stood at 00:01 and one more second shows 00:02, so the refused pick did
        // not stop it.
        assertEquals("00:02 / 10:00", text(free, R.id.tx_full_time));
    }

    // full screen with its next-episode button; at its end an episode goes on to the next
    @Test
    public void fullScreenNextEpisodeAndAutoAdvance() {
        loginAs("13800000001");
        Activity lesson = lesson("3003", "602", "高效沟通公开课").get();
        play(lesson);
        tap(lesson.findViewById(R.id.tx_full));
        assertFalse(lesson.findViewById(R.id.rootView).isShown());
        assertTrue(lesson.findViewById(R.id.tx_next).isShown());
        // 480 seconds outlast the 08:00 lesson, so it ends and the page moves on to the next
        // episode by itself.
        pass(480);
        waitFor(() -> text(lesson, R.id.tv_name).equals("提问的艺术"));
        passUntil(() -> text(lesson, R.id.tx_full_time).endsWith("05:00"));
        // The next episode starts from its own beginning: 00:01 of its 05:00.
        assertEquals("00:01 / 05:00", text(lesson, R.id.tx_full_time));

        tap(lesson.findViewById(R.id.tx_back));
        assertTrue(lesson.findViewById(R.id.rootView).isShown());
        tap(lesson.findViewById(R.id.tx_full));
        // After leaving and entering full screen again, the next-episode button stays hidden.
        assertFalse(lesson.findViewById(R.id.tx_next).isShown());
    }

    // a paused lesson shows 正在上课; tapping it opens that lesson again
    @Test
    public void noticeOfPausedLessonOpensIt() {
        loginAs("13800000001");
        ActivityController<VideoDetailsActivity> page = lesson("3001", "601", "管理者的第一课");
        play(page.get());
        // Pausing the page while it plays posts the notice, read here as the first notification.
        page.pause();
        NotificationManager notices = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification notice = shadowOf(notices).getAllNotifications().get(0);
        assertEquals("第1讲 从个人贡献者到管理者", notice.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("正在上课-点击前往", notice.extras.getString(Notification.EXTRA_TEXT));

        // Building the page from the notice's saved intent reproduces a tap on it.
        Intent tapped = shadowOf(notice.contentIntent).getSavedIntent();
        Activity reopened = Robolectric.buildActivity(VideoDetailsActivity.class, tapped).setup().get();
        waitFor(() -> text(reopened, R.id.tv_name).length() > 0);
        assertEquals("第1讲 从个人贡献者到管理者", text(reopened, R.id.tv_name));
        // Reopening the lesson removes the notice.
        assertTrue(shadowOf(notices).getAllNotifications().isEmpty());
    }
}
