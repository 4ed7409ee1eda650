/*
 * Drives the download manager screen through its queue of unfinished downloads and through its
 * storage-permission gate, using the stubbed backend and the Aria download queue. The first test
 * holds the media back so both lessons (3001 and 3002) stay unfinished. It then pauses all,
 * resumes one row, deletes one row by swipe and clears the rest, checking both the list and the
 * download entities. The second test opens the manager with no extras and answers its permission
 * request with write access only, expecting a toast and no tabs.
 */
package com.sytarel.anliku.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.queue.DTaskQueue;
import com.google.android.material.tabs.TabLayout;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.fragment.DownloadingFragment;
import com.sytarel.anliku.activity.person.DownloadListActivity;
import com.sytarel.anliku.stub.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The download manager and its queue of downloads in progress. */
public class DownloadManagerTest extends DownloadCase {

    @Test
    public void queuePausesResumesDeletesAndClears() {
        Backend.get().holdMedia(true);
        DownloadListActivity m = Robolectric.buildActivity(DownloadListActivity.class, downloadAll()).setup().get();
        TabLayout tabs = m.findViewById(R.id.tl_notify);
        assertEquals("已下载", tabs.getTabAt(0).getText());
        // The manager opens on the queue tab, index 1, even though tab 0 is "已下载".
        assertEquals(1, tabs.getSelectedTabPosition());
        View queue = page(m, DownloadingFragment.class);
        RecyclerView list = queue.findViewById(R.id.list);
        // Both lessons, 3001 and 3002, are queued before any control is touched.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("全部暂停", text(queue, R.id.tv_start));
        // the user pauses what is seen downloading: Aria ignores a stop of a task that its queue doesn't yet run
        waitFor(() -> DTaskQueue.getInstance().taskIsRunning(url("3001")) && DTaskQueue.getInstance().taskIsRunning(url("3002")));

        // One button toggles both ways: pausing all turns its label from "全部暂停" to "全部开始".
        tap(queue.findViewById(R.id.rl_start));
        assertEquals("全部开始", text(queue, R.id.tv_start));
        waitFor(() -> entity("3001").getState() == DownloadEntity.STATE_STOP && entity("3002").getState() == DownloadEntity.STATE_STOP);

        // a tap on a stopped row goes on with that download alone
        tap(row(list, 0));
        waitFor(() -> entity("3001").getState() == DownloadEntity.STATE_RUNNING);
        // Row 0 is 3001, so 3002 staying stopped shows that the tap resumed only that row.
        assertEquals(DownloadEntity.STATE_STOP, entity("3002").getState());

        // The row leaves the adapter at once, but the download entity is removed later, hence the
        // wait below.
        swipeAndTap(list, 1, "删除");
        assertEquals(1, list.getAdapter().getItemCount());
        waitFor(() -> gone("3002"));

        tap(queue.findViewById(R.id.rl_clear));
        // Clearing asks first, and nothing is removed until the dialog's "确定" is tapped.
        tapText(ShadowDialog.getLatestDialog(), "确定");
        waitFor(() -> gone("3001"));
        assertEquals(0, list.getAdapter().getItemCount());
        // With the queue empty, neither the list nor the help view is shown.
        assertTrue(!list.isShown() && !queue.findViewById(R.id.ll_help).isShown());
    }

    @Test
    public void managerWithOnlyPartOfTheStorageStaysUnbuilt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadListActivity.class);
        DownloadListActivity m = Robolectric.buildActivity(DownloadListActivity.class, intent).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(m).getLastRequestedPermission();
        // Pops the screen that was started while the manager was set up, leaving the permission
        // request to be answered by hand.
        shadowOf(m).getNextStartedActivity();
        // the user lets it write but not read
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Grants by position in whatever order the request listed the permissions, so READ then
        // WRITE gives DENIED then GRANTED, and read is refused either way.
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(request.requestedPermissions[i])
                    ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        m.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Runs the main-looper work posted by the result handler, which is what shows the toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请在设置中开启存储权限", ShadowToast.getTextOfLatestToast());
        // Zero tabs means the manager's pages were never built.
        assertEquals(0, ((TabLayout) m.findViewById(R.id.tl_notify)).getTabCount());
    }
}
