package com.sytarel.anliku.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.MainActivity;
import com.sytarel.anliku.activity.discover.VideoDetailsActivity;
import com.sytarel.anliku.bean.VideoHistory;
import com.sytarel.anliku.mdlibrary.utils.MySharedpreferences;
import com.sytarel.anliku.receiver.NetworkMonitoringReceiver;
import com.sytarel.anliku.stub.Backend;
import com.sytarel.anliku.utils.ActivityOpenUtils;
import com.sytarel.anliku.utils.MyUserDataManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;
import java.util.function.BooleanSupplier;

/** The service keeping the learning progress; the study log of a lesson left playing; the batched upload. */
public class StudyProgressTest extends PlayScreens {

    /** Opens the lesson 3001 of column 601 and plays it for the seconds. */
    private static Activity played(int seconds) {
        ActivityOpenUtils.start(Robolectric.buildActivity(Activity.class).setup().get(), ActivityOpenUtils.R_VIDEO, "3001", "管理者的第一课", "601");
        Activity lesson = opened(VideoDetailsActivity.class, R.id.tv_name).get();
        tap(lesson.findViewById(R.id.top_layer_play_iv));
        passUntil(() -> !text(lesson, R.id.tx_time).endsWith("00:00"));
        pass(seconds - 1);
        return lesson;
    }

    /** The learning progress queued for the batched upload, as stored. */
    private static String queued() {
        return MySharedpreferences.getString(MyUserDataManager.getSPKey());
    }

    private static void online(boolean connected) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    // a lesson still playing when the app went away is logged when the main screen starts again
    @Test
    public void lessonLeftPlayingIsLoggedAtTheNextStart() {
        String user = loginAs("13800000001");
        played(6);
        assertTrue(Backend.get().studyLogs(user).isEmpty());

        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> Backend.get().studyLogs(user).size() == 1);
        JsonObject log = Backend.get().studyLogs(user).get(0).getAsJsonObject();
        assertEquals("3001", log.get("resource_id").getAsString());
        assertEquals(6, log.get("node_end").getAsInt());
    }

    /** A watched part of the lesson, as the service queues it. */
    private static VideoHistory part(String jbid, long seconds) {
        VideoHistory part = new VideoHistory();
        part.setJbid(jbid);
        part.setPackage_id("602");
        part.setStart_time(1000L);
        part.setEnd_time(1000 + seconds);
        part.setNode_end(seconds);
        return part;
    }

    /** Waits without running the main looper, so that the answers arriving meanwhile wait there. */
    private static void awaitOffMain(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.yield();
        }
    }

    // offline the watched part is queued, and sent signed in a batch once the network is back; a batch tried without
    // user info sends nothing and stops no later batch, and a part queued while a batch is on its way stays queued
    @Test
    public void offlineProgressIsQueuedAndUploadedWhenOnline() {
        MySharedpreferences.putString(MyUserDataManager.getSPKey(), new Gson().toJson(Collections.singletonList(part("3003", 5))));
        MyUserDataManager.getInstance().getLearningProgress();
        String user = loginAs("13800000001");
        Activity lesson = played(8);
        online(false);
        tap(lesson.findViewById(R.id.tx_play));
        waitFor(() -> queued().contains("\"node_end\":8"));
        assertEquals(8, MyUserDataManager.getInstance().getVideoHistory().getPlay_duration());
        assertTrue(Backend.get().studyLogs(user).isEmpty());

        online(true);
        new NetworkMonitoringReceiver().onReceive(lesson, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        awaitOffMain(() -> Backend.get().studyLogs(user).size() == 1);
        JsonObject log = Backend.get().studyLogs(user).get(0).getAsJsonObject();
        assertEquals("601", log.get("course_id").getAsString());
        assertEquals(8, log.get("node_end").getAsInt());
        MyUserDataManager.getInstance().saveLearningProgress(part("3003", 5));
        awaitOffMain(() -> queued().contains("3003"));
        waitFor(() -> !queued().contains("\"node_end\":8"));
        assertTrue(queued().contains("3003"));
    }
}
