/*
 * Starts downloads of a single lesson from its details page and checks what the page and the Aria
 * entity do. lesson() opens the page the way a column opens it, through ActivityOpenUtils and the
 * intent recorded for it. With a grant, the download icon asks for storage permission, records the
 * lesson in ColumnVideoUtil and hands over to the manager. Without a grant it only shows a toast.
 * The full-screen test checks that the recorded lesson follows the episode picked there.
 */
package com.sytarel.anliku.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.arialyy.aria.core.download.DownloadEntity;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.discover.VideoDetailsActivity;
import com.sytarel.anliku.activity.fragment.DownloadingFragment;
import com.sytarel.anliku.activity.person.DownloadListActivity;
import com.sytarel.anliku.bean.DownloadGoodsInfo;
import com.sytarel.anliku.mdlibrary.utils.encrypt.FileEnDecryptManager;
import com.sytarel.anliku.stub.Backend;
import com.sytarel.anliku.utils.ActivityOpenUtils;
import com.sytarel.anliku.utils.ColumnVideoUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Downloading one lesson from its page. */
public class VideoDownloadTest extends DownloadCase {

    /** The lesson page as a tap on a column's lesson opens it, once its answer has arrived. */
    private static VideoDetailsActivity lesson(String jbid) {
        // A plain activity serves only as the context the opener starts from.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityOpenUtils.start(caller, ActivityOpenUtils.R_VIDEO, jbid, "管理者的第一课", COLUMN);
        // The recorded intent is read back to build the page, because Robolectric does not launch
        // it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VideoDetailsActivity page = Robolectric.buildActivity(VideoDetailsActivity.class, intent).setup().get();
        // A non-empty name shows that the lesson's answer has reached the page.
        waitFor(() -> text(page.getWindow().getDecorView(), R.id.tv_name).length() > 0);
        return page;
    }

    @Test
    public void boughtLessonDownloadsFromItsPage() {
        String uid = loginAs("13800000001");
        Backend.get().grant(uid, COLUMN);
        // Holding the media keeps the download running long enough to tap it and pause it.
        Backend.get().holdMedia(true);
        VideoDetailsActivity page = lesson("3002");
        ImageView icon = page.findViewById(R.id.iv_download);
        tap(icon);
        // Permission is asked on the tap, and granting it starts the download and opens the
        // manager.
        answerPermission(page, true);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(DownloadListActivity.class.getName(), next.getComponent().getClassName());
        // Index 1 is the manager's queue tab, and 0 is the default read when the extra is missing.
        assertEquals(1, next.getIntExtra("index", 0));
        // The first column of the stored list holds this lesson as its first entry.
        assertEquals("3002", ColumnVideoUtil.getColumnVideoList().get(0).getVidelList().get(0).getJbid());
        waitFor(() -> entity("3002") != null && entity("3002").getState() == DownloadEntity.STATE_RUNNING);

        // while it runs a tap only says so; once paused (in the manager's queue) a tap goes on with it
        tap(icon);
        assertEquals("正在下载中...", ShadowToast.getTextOfLatestToast());
        // The manager is built from the same intent the page started, so it shows the same queue.
        DownloadListActivity manager = Robolectric.buildActivity(DownloadListActivity.class, next).setup().get();
        View queue = page(manager, DownloadingFragment.class);
        waitFor(() -> "全部暂停".equals(text(queue, R.id.tv_start)));
        tap(queue.findViewById(R.id.rl_start));
        waitFor(() -> entity("3002").getState() == DownloadEntity.STATE_STOP);
        tap(icon);
        // Once stopped, the page icon resumes the same entity rather than starting another.
        waitFor(() -> entity("3002").getState() == DownloadEntity.STATE_RUNNING);
        Backend.get().holdMedia(false);
        // Releasing the media lets the download finish, after which the file is stored encrypted.
        waitFor(() -> entity("3002").isComplete() && FileEnDecryptManager.getInstance().isEncrypt(entity("3002").getFilePath()));
        // The icon switches to the finished drawable.
        assertEquals(R.drawable.icon_column_download_finish, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    // an episode picked in full screen downloads as itself, not as the lesson the page opened with
    @Test
    public void episodePickedInFullScreenDownloadsAsItself() {
        String uid = loginAs("13800000001");
        Backend.get().grant(uid, COLUMN);
        VideoDetailsActivity page = lesson("3001");
        // Plays, goes full screen, opens the episode picker, picks its second entry (3002), then
        // leaves full screen.
        tap(page.findViewById(R.id.top_layer_play_iv));
        tap(page.findViewById(R.id.tx_full));
        tap(page.findViewById(R.id.tv_select_js));
        tap(((ViewGroup) page.findViewById(R.id.ll_anthology)).getChildAt(1));
        tap(page.findViewById(R.id.tx_back));
        tap(page.findViewById(R.id.iv_download));
        answerPermission(page, true);
        DownloadGoodsInfo lesson = ColumnVideoUtil.getColumnVideoList().get(0).getVidelList().get(0);
        assertEquals("3002", lesson.getJbid());
        // The title and URL must be the picked episode's, not those of 3001, which the page opened
        // with.
        assertEquals("第2讲 如何给下属反馈", lesson.getTitle());
        assertEquals(url("3002"), lesson.getVideo_url());
        waitFor(() -> entity("3002") != null && entity("3002").isComplete());
    }

    @Test
    public void lessonNotBoughtIsNotDownloaded() {
        loginAs("13800000001");
        VideoDetailsActivity page = lesson("3002");
        tap(page.findViewById(R.id.iv_download));
        // Without a purchase the tap stops at a toast, with no permission request and no entity.
        assertEquals("请购买视频", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getLastRequestedPermission());
        assertNull(entity("3002"));
    }
}
