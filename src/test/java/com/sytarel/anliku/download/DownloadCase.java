package com.sytarel.anliku.download;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.sytarel.anliku.AppTest;
import com.sytarel.anliku.activity.person.ColumnDownloadListActivity;
import com.sytarel.anliku.bean.GoodsInfo;
import com.sytarel.anliku.network.response.ColumnDetailsResponse;
import com.sytarel.anliku.stub.Backend;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Base of the download tests: each starts on a device without downloads (Aria's records live on in the JVM); the host's
 * answer to a permission request, the column 601 and its lesson files.
 */
abstract class DownloadCase extends AppTest {
    static final String COLUMN = "601";

    @Before
    public void noDownloads() {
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

    /** The chooser as ColumnDetailsActivity opens it: with the column page's answer (its info) as "info". */
    static ColumnDownloadListActivity openChooser() {
        GoodsInfo info = new GoodsInfo();
        info.setJbid(COLUMN);
        info.setTitle("管理者的第一课");
        info.setResource_type(6);
        info.setRenewal_count(3);
        info.setImg_square(Backend.get().baseUrl() + "/img/goods_601_sq.png");
        info.setImg_square_color("#2E7D5B");
        ColumnDetailsResponse rsp = new ColumnDetailsResponse();
        rsp.setInfo(info);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColumnDownloadListActivity.class).putExtra("info", rsp);
        return Robolectric.buildActivity(ColumnDownloadListActivity.class, intent).setup().get();
    }

    static String url(String video) {
        return Backend.get().baseUrl() + "/media/" + video + ".mp4";
    }

    static DownloadEntity entity(String video) {
        return Aria.download(RuntimeEnvironment.getApplication()).getFirstDownloadEntity(url(video));
    }

    /** The stored file of a finished download, as bytes. */
    static byte[] stored(String video) throws IOException {
        return Files.readAllBytes(Path.of(entity(video).getFilePath()));
    }
}
