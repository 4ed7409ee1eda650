/*
 * Opens the course poster (PlayBillChangeActivity) and the invite poster
 * (PlayBillChangeSelfActivity). It checks that the pager has one page per backend poster template,
 * filled with the title, name and text for the user, and that saving writes exactly one picture to
 * the public Pictures directory. grantStorage runs before each test so that saving has storage
 * permission. pagerOf waits until the pager has its adapter and a first page. savedPosters and
 * newestPoster look at the Pictures directory to find what a save wrote, and counts are taken
 * before each save so files from earlier tests do not matter.
 */
package com.sytarel.anliku.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sytarel.anliku.AppTest;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.person.PlayBillChangeActivity;
import com.sytarel.anliku.activity.person.PlayBillChangeSelfActivity;
import com.sytarel.anliku.adapter.MyVpAdater;
import com.sytarel.anliku.bean.GoodsInfo;
import com.sytarel.anliku.stub.Backend;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Course poster, invite poster. */
public class PosterTest extends AppTest {

    @Before
    public void grantStorage() {
        // Robolectric grants both storage permissions on the application shadow, so the screens'
        // permission checks pass without a dialog.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * The GoodsInfo extra carries the jbid and title the poster shows. 3001 is a known lesson and
     * 999 an unknown one. packageId 601 goes along as a separate extra.
     */
    private static Intent coursePoster(String jbid) {
        GoodsInfo info = new GoodsInfo();
        info.setJbid(jbid);
        info.setTitle("第1讲 从个人贡献者到管理者");
        return new Intent(RuntimeEnvironment.getApplication(), PlayBillChangeActivity.class)
                .putExtra("info", info).putExtra("packageId", "601");
    }

    private static int savedPosters() {
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // listFiles returns null while the directory does not exist, as before the first save,
        // which counts as 0.
        return files == null ? 0 : files.length;
    }

    private static File newestPoster() {
        File newest = null;
        for (File f : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles()) {
            // The file with the latest modification time wins, and with >= a tie goes to the file
            // listed later. It is called only after a successful save, when the directory holds at
            // least one file.
            if (newest == null || f.lastModified() >= newest.lastModified()) {
                newest = f;
            }
        }
        return newest;
    }

    private static ViewPager pagerOf(Activity activity) {
        ViewPager pager = activity.findViewById(R.id.rl_other);
        // Both parts are needed: the adapter alone does not mean page 0 is laid out yet, and the
        // tests read getChildAt(0).
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        return pager;
    }

    @Test
    public void coursePosterShowsBackgroundsAndSavesTheChosenOne() {
        loginAs("13800000001");
        PlayBillChangeActivity activity = Robolectric.buildActivity(PlayBillChangeActivity.class, coursePoster("3001")).setup().get();
        ViewPager pager = pagerOf(activity);

        assertEquals(Backend.get().list("poster_templates").size(), pager.getAdapter().getCount());
        View page = pager.getChildAt(0);
        assertEquals("第1讲 从个人贡献者到管理者", ((TextView) page.findViewById(R.id.playback_column_title_tv)).getText().toString());
        assertEquals("安学员", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("我在安学学习，邀你一起", ((TextView) page.findViewById(R.id.tv_content)).getText().toString());
        // Only checks that the image view was given a drawable, not what it shows.
        assertNotNull(((ImageView) page.findViewById(R.id.iv_code)).getDrawable());

        int before = savedPosters();
        tap(activity.findViewById(R.id.tv_share_save));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, savedPosters());
        // The saved file is as wide as the adapter's display width. So what gets saved is the
        // poster rendered at that width, not some other bitmap.
        assertEquals(((MyVpAdater) pager.getAdapter()).getDisplayWidthPixels(), BitmapFactory.decodeFile(newestPoster().getPath()).getWidth());

        // sharing hands the poster's bitmap on without saving it (no WeChat here: the share stand-in reports failure)
        tap(activity.findViewById(R.id.tv_share_wx));
        // An unchanged file count shows that sharing did not save the poster.
        assertEquals(before + 1, savedPosters());
        assertEquals("失败没有安装应用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void invitePosterSavesTheChosenOne() {
        loginAs("13800000002");
        PlayBillChangeSelfActivity activity = Robolectric.buildActivity(PlayBillChangeSelfActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayBillChangeSelfActivity.class)).setup().get();
        ViewPager pager = pagerOf(activity);

        assertEquals(Backend.get().list("poster_templates").size(), pager.getAdapter().getCount());
        View page = pager.getChildAt(0);
        assertEquals("李老师", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("邀请您一起加入示例书院", ((TextView) page.findViewById(R.id.tv_content)).getText().toString());
        assertNotNull(((ImageView) page.findViewById(R.id.iv_code)).getDrawable());

        int before = savedPosters();
        tap(activity.findViewById(R.id.tv_share_save));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, savedPosters());
        assertNotNull(BitmapFactory.decodeFile(newestPoster().getPath()));
    }

    @Test
    public void posterOfUnknownGoodsHasNoPagesAndSavesNothing() {
        loginAs("13800000001");
        PlayBillChangeActivity activity = Robolectric.buildActivity(PlayBillChangeActivity.class, coursePoster("999")).setup().get();
        // the login before it showed a toast too
        waitFor(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));

        ViewPager pager = activity.findViewById(R.id.rl_other);
        // No goods means no templates are shown.
        assertEquals(0, pager.getChildCount());
        int before = savedPosters();
        tap(activity.findViewById(R.id.tv_share_save));
        // After tapping save with no pages, the success toast does not appear and no file is
        // added.
        assertNotEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before, savedPosters());
    }
}
