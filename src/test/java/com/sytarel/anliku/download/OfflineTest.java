/*
 * Checks what happens once both lessons of one column are downloaded: the manager's "已下载" tab, the
 * column's lesson list, offline playback and deletion. downloadedTab and openDownloadedColumn
 * chain the path most tests take, from the manager intent to the detail screen, which is built by
 * hand from the intent the manager recorded. Playback checks that the stored file is decrypted
 * only while the player holds it. The rights tests either end a purchase, or drop the cached
 * rights and the network, before the column is opened.
 */
package com.sytarel.anliku.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.recyclerview.widget.RecyclerView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.fragment.DownloadedFragment;
import com.sytarel.anliku.activity.discover.VideoPlayLocalActivity;
import com.sytarel.anliku.activity.person.ColumnDownloadDetailListActivity;
import com.sytarel.anliku.activity.person.DownloadListActivity;
import com.sytarel.anliku.app.MyApplication;
import com.sytarel.anliku.mdlibrary.utils.encrypt.FileEnDecryptManager;
import com.sytarel.anliku.stub.Backend;
import com.sytarel.anliku.utils.ColumnVideoUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;

/** The downloaded courses, a downloaded column's lessons and playing one offline. */
public class OfflineTest extends DownloadCase {

    /** The manager's "已下载" tab, once both lessons are done. */
    private static RecyclerView downloadedTab(DownloadListActivity m) {
        // Tab 0 is "已下载", and the manager does not open on it, so it must be picked.
        tapItem(m.findViewById(R.id.tl_notify), 0);
        frames(m);
        RecyclerView columns = page(m, DownloadedFragment.class).findViewById(R.id.list);
        // Exactly one column row, whose label counts both lessons: "已下载2集".
        waitFor(() -> columns.getAdapter().getItemCount() == 1 && "已下载2集".equals(text(columns.getChildAt(0), R.id.iv_download_state)));
        assertEquals("管理者的第一课", text(columns.getChildAt(0), R.id.playback_column_title_tv));
        return columns;
    }

    /** From the "已下载" tab, once the lessons' rights are read, the column's lessons. */
    private static ColumnDownloadDetailListActivity openDownloadedColumn(DownloadListActivity m) {
        RecyclerView columns = downloadedTab(m);
        waitFor(() -> MyApplication.list != null);
        tap(row(columns, 0));
        // Robolectric records started screens instead of launching them, so the detail screen is
        // built from the recorded intent.
        Intent detail = shadowOf(m).getNextStartedActivity();
        ColumnDownloadDetailListActivity d = Robolectric.buildActivity(ColumnDownloadDetailListActivity.class, detail).setup().get();
        RecyclerView lessons = d.findViewById(R.id.list);
        waitFor(() -> lessons.getAdapter().getItemCount() == 2);
        assertEquals("管理者的第一课", text(d.getWindow().getDecorView(), R.id.tv_z_title));
        return d;
    }

    /**
     * Builds and fully sets up the manager for the given intent.
     */
    private static DownloadListActivity openManager(Intent intent) {
        return Robolectric.buildActivity(DownloadListActivity.class, intent).setup().get();
    }

    @Test
    public void downloadedLessonPlaysOffline() throws Exception {
        ColumnDownloadDetailListActivity d = openDownloadedColumn(openManager(downloadAll()));
        RecyclerView lessons = d.findViewById(R.id.list);
        // Row 1, lesson 3002, has not been watched yet.
        assertEquals("未学习", text(lessons.getChildAt(1), R.id.iv_download_state));

        tap(row(lessons, 1));
        waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
        ActivityController<VideoPlayLocalActivity> player = Robolectric.buildActivity(VideoPlayLocalActivity.class, shadowOf(d).getNextStartedActivity()).setup();
        Path file = Path.of(entity("3002").getFilePath());
        // Playing decrypts the stored file in place, and the wait ends once the file is no longer
        // marked encrypted.
        waitFor(() -> !FileEnDecryptManager.getInstance().isEncrypt(file.toString()));
        // The decrypted bytes must match exactly what the backend served for 3002.
        assertArrayEquals(Backend.get().media("3002"), Files.readAllBytes(file));
        assertEquals(file.toString(), player.get().getPlayerControlService().getCurrentPlayVideoURL());
        player.pause().stop();
        // Pausing and stopping the player encrypts the file again.
        assertTrue(FileEnDecryptManager.getInstance().isEncrypt(file.toString()));
    }

    @Test
    public void lessonWhoseRightsEndedDoesNotPlay() {
        Intent manager = downloadAll();
        // Both downloads finish before the purchase ends, so the rights change only after the
        // files exist.
        waitFor(() -> entity("3001").isComplete() && entity("3002").isComplete());
        // Ends the purchase of COLUMN for the user with this phone, using the jbid the backend
        // stores for that user.
        Backend.get().endPurchase(Backend.get().userByPhone("13800000001").get("jbid").getAsString(), COLUMN);
        ColumnDownloadDetailListActivity d = openDownloadedColumn(openManager(manager));
        RecyclerView lessons = d.findViewById(R.id.list);

        tap(row(lessons, 1));
        waitFor(() -> "没有权限查看此视频".equals(ShadowToast.getTextOfLatestToast()));
        // A refused lesson starts no screen at all.
        assertNull(shadowOf(d).getNextStartedActivity());
        // the column's free first lesson still plays
        tap(row(lessons, 0));
        waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
        assertEquals(VideoPlayLocalActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void downloadsAreDeletedLessonByLessonOrWholeColumns() {
        DownloadListActivity m = openManager(downloadAll());
        ColumnDownloadDetailListActivity d = openDownloadedColumn(m);
        RecyclerView lessons = d.findViewById(R.id.list);
        // The path is read before deletion because the entity is gone afterwards.
        Path first = Path.of(entity("3001").getFilePath());
        swipeAndTap(lessons, 0, "删除");
        assertEquals(1, lessons.getAdapter().getItemCount());
        waitFor(() -> gone("3001"));
        assertFalse(Files.exists(first));
        // the column's page needs the network
        shadowOf(d.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        tap(d.findViewById(R.id.tv_entry_z));
        assertEquals("网络异常，请您稍后再试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(d).getNextStartedActivity());
        d.finish();
        // Finishing after a lesson was deleted sets result code 1.
        assertEquals(1, shadowOf(d).getResultCode());

        // Back on the manager, whose "已下载" tab is still the page shown.
        RecyclerView columns = page(m, DownloadedFragment.class).findViewById(R.id.list);
        Path second = Path.of(entity("3002").getFilePath());
        swipeAndTap(columns, 0, "删除");
        assertEquals(0, columns.getAdapter().getItemCount());
        waitFor(() -> gone("3002"));
        assertFalse(Files.exists(second));
        // Deleting the whole column also empties the column video list.
        assertTrue(ColumnVideoUtil.getColumnVideoList().isEmpty());
    }

    @Test
    public void boughtLessonPlaysOfflineAfterARestart() {
        Intent manager = downloadAll();
        waitFor(() -> entity("3001").isComplete() && entity("3002").isComplete());
        // the app starts again without a network: no rights are read from the backend
        MyApplication.list = null;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        DownloadListActivity m = openManager(manager);
        tap(row(downloadedTab(m), 0));
        ColumnDownloadDetailListActivity d = Robolectric.buildActivity(ColumnDownloadDetailListActivity.class,
                shadowOf(m).getNextStartedActivity()).setup().get();
        RecyclerView lessons = d.findViewById(R.id.list);
        waitFor(() -> lessons.getAdapter().getItemCount() == 2);
        tap(row(lessons, 1));
        // With neither rights nor a network, the bought lesson still opens the local player.
        assertEquals(VideoPlayLocalActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
    }
}
