/*
 * Tests the download chooser of column 601 against Backend and Aria. Selecting lessons updates the
 * summary line with the count and size. The download starts only once storage permission is
 * granted, and each finished file is stored encrypted and decrypts back to the bytes Backend
 * served. A refused permission starts nothing, and a second tap shows the settings hint instead of
 * asking again. DownloadCase clears Aria's tasks before each test and supplies the chooser, the
 * permission answer and the lookups of the stored files.
 */
package com.sytarel.anliku.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.person.ColumnDownloadListActivity;
import com.sytarel.anliku.activity.person.DownloadListActivity;
import com.sytarel.anliku.mdlibrary.utils.encrypt.FileEnDecryptManager;
import com.sytarel.anliku.stub.Backend;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;

/** Choosing the lessons of a bought column to download, and the storage permission asked first. */
public class ColumnDownloadTest extends DownloadCase {

    private static ColumnDownloadListActivity openBoughtColumn() {
        String uid = loginAs("13800000001");
        // The column must be bought, or its lessons cannot be chosen for download.
        Backend.get().grant(uid, COLUMN);
        ColumnDownloadListActivity a = openChooser();
        RecyclerView list = a.findViewById(R.id.list);
        // Two lessons are listed.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        return a;
    }

    @Test
    public void chosenLessonsDownloadAndAreStoredEncrypted() throws Exception {
        ColumnDownloadListActivity a = openBoughtColumn();
        RecyclerView list = a.findViewById(R.id.list);
        assertEquals("已更新3集", text(a.getWindow().getDecorView(), R.id.tv_count));
        assertEquals("请选择要下载的视频", text(a.getWindow().getDecorView(), R.id.tv_all));
        tapItem(list, 1);
        // The second row alone is 192.0KB and both are 320.0KB, so the first row is 128 KB.
        assertEquals("已选择1条，共192.0KB", text(a.getWindow().getDecorView(), R.id.tv_all));
        tap(a.findViewById(R.id.rl_ck));
        assertEquals("已选择2条，共320.0KB", text(a.getWindow().getDecorView(), R.id.tv_all));
        // after a row is unchecked, selecting all selects both again
        tapItem(list, 1);
        tap(a.findViewById(R.id.rl_ck));
        // Select-all after a single uncheck selects both again rather than clearing all.
        assertEquals("已选择2条，共320.0KB", text(a.getWindow().getDecorView(), R.id.tv_all));

        tap(a.findViewById(R.id.tv_download));
        // The download tap only asks for storage; it is the granted answer that starts the
        // downloads and opens the download list.
        answerPermission(a, true);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DownloadListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("index", 0));
        // the rows are locked while their lessons download; when done, each file is the served one, stored encrypted
        waitFor(() -> !list.findViewHolderForAdapterPosition(0).itemView.isEnabled());
        waitFor(() -> entity("3001").isComplete() && entity("3002").isComplete());
        for (String video : new String[]{"3001", "3002"}) {
            // A temp copy is decrypted so that Aria's stored file stays as it is.
            Path copy = Files.createTempFile("lesson", ".mp4");
            Files.write(copy, stored(video));
            // The copy must be encrypted before decryption, or the comparison below would prove
            // nothing.
            assertTrue(FileEnDecryptManager.getInstance().isEncrypt(copy.toString()));
            FileEnDecryptManager.getInstance().decryptFile(copy.toString());
            assertArrayEquals(Backend.get().media(video), Files.readAllBytes(copy));
        }
    }

    @Test
    public void storageRefusedStartsNoDownloadAndIsNotAskedAgain() {
        ColumnDownloadListActivity a = openBoughtColumn();
        tapItem(a.findViewById(R.id.list), 0);
        tap(a.findViewById(R.id.tv_download));
        Object asked = answerPermission(a, false);
        // With the permission refused, no download list opens and Aria has no record of the
        // lesson.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(entity("3001"));

        tap(a.findViewById(R.id.tv_download));
        // The same request object shows that the second tap asked nothing new.
        assertSame(asked, shadowOf(a).getLastRequestedPermission());
        // The second tap only points the user to the settings.
        assertEquals("请在设置中开启存储权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(entity("3001"));
    }
}
