package com.sytarel.anliku.download;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.queue.DTaskQueue;
import com.sytarel.anliku.AppTest;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.person.ColumnDownloadListActivity;
import com.sytarel.anliku.app.MyApplication;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.network.response.ColumnDetailsResponse;
import com.sytarel.anliku.stub.Backend;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

/**
 * Base of the download tests: each starts on a device without downloads (Aria's records and the rights read for them
 * live on in the JVM); the host's answer to a permission request, the column 601 and its lesson files.
 */
abstract class DownloadCase extends AppTest {
    static final String COLUMN = "601";

    @Before
    public void noDownloads() {
        MyApplication.list = null;
        Aria.download(RuntimeEnvironment.getApplication()).removeAllTask(true);
        waitFor(() -> Aria.download(RuntimeEnvironment.getApplication()).getTaskList() == null);
    }

    /** The user answers the storage permission dialog the activity asked for; returns that request. */
    static ShadowActivity.PermissionsRequest answerPermission(Activity activity, boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            throw new AssertionError("no permission was asked for");
        }
        // the system's permission screen, which the answer closes
        shadowOf(activity).getNextStartedActivity();
        int[] results = new int[request.requestedPermissions.length];
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
        return request;
    }

    /** The chooser as ColumnDetailsActivity opens it: with the column page's answer (package/info) as "info". */
    static ColumnDownloadListActivity openChooser() {
        ColumnDetailsResponse page = request(sent -> DiscoverRequestHelper.getInstance().getColumnDetail(COLUMN, sent));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColumnDownloadListActivity.class).putExtra("info", page);
        return Robolectric.buildActivity(ColumnDownloadListActivity.class, intent).setup().get();
    }

    /** The user of these tests, with the column bought, has chosen all its lessons and started them. */
    static Intent downloadAll() {
        String uid = loginAs("13800000001");
        Backend.get().grant(uid, COLUMN);
        ColumnDownloadListActivity chooser = openChooser();
        RecyclerView list = chooser.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        tap(chooser.findViewById(R.id.rl_ck));
        tap(chooser.findViewById(R.id.tv_download));
        answerPermission(chooser, true);
        return shadowOf(chooser).getNextStartedActivity();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row's own view (a swipe list wraps it in its menu layout). */
    static View row(RecyclerView list, int n) {
        return list.findViewHolderForAdapterPosition(n).itemView.findViewById(R.id.list_item);
    }

    /** A second of frames drawn, as the screen does: the pager's page scrolls in. */
    static void frames(Activity activity) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    /** The manager's page of this fragment class. */
    static View page(FragmentActivity m, Class<? extends Fragment> type) {
        for (Fragment f : m.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static String url(String video) {
        return Backend.get().baseUrl() + "/media/" + video + ".mp4";
    }

    static DownloadEntity entity(String video) {
        return Aria.download(RuntimeEnvironment.getApplication()).getFirstDownloadEntity(url(video));
    }

    /**
     * Aria has let go of the video's download: its record is deleted and its queue holds no task of it. The queue lets go
     * on the main looper, whose messages a test's end drops: a task left there takes the place of the next test's download.
     */
    static boolean gone(String video) {
        return entity(video) == null && !DTaskQueue.getInstance().taskExists(url(video));
    }

    /** The stored file of a finished download, as bytes. */
    static byte[] stored(String video) throws IOException {
        return Files.readAllBytes(Path.of(entity(video).getFilePath()));
    }
}
