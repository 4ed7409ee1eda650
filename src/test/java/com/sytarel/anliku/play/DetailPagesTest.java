/*
 * Starts resources through ActivityOpenUtils.start from a plain caller activity, and checks the
 * intent it launches. Without login, videos and articles lead to the login screen, and an unknown
 * type starts nothing. Other types open their detail screens. For column, big column, membership
 * and article pages the test checks the price bar, which lesson taps open a lesson and which show
 * a toast, and the article HTML with and without access. The shared helpers come from PlayScreens:
 * opened, text, tapItem, scrollTo and frame.
 */
package com.sytarel.anliku.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.WxLoginActivity;
import com.sytarel.anliku.activity.discover.BigColumnDetailsActivity;
import com.sytarel.anliku.activity.discover.ColumnDetailsActivity;
import com.sytarel.anliku.activity.discover.ImageTextDetailsActivity;
import com.sytarel.anliku.activity.discover.MemberDetailsActivity;
import com.sytarel.anliku.activity.discover.VideoDetailsActivity;
import com.sytarel.anliku.stub.Backend;
import com.sytarel.anliku.utils.ActivityOpenUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Opening a resource by type; column, big column, membership and article pages. */
public class DetailPagesTest extends PlayScreens {

    /**
     * JUnit makes a new instance per test, so each test gets its own resumed caller to start
     * activities from.
     */
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

    private static Intent next() {
        // getNextStartedActivity removes the intent it returns and gives null when nothing was
        // started. The tests use that null to show a tap opened nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The lesson strip of the column in row n of a big column's or membership's list. */
    private static RecyclerView lessonsOfRow(Activity page, int n) {
        // The outer list and each row's lesson strip share the id list_content. So
        // row.findViewById finds the strip, and the page's findViewById finds the outer list.
        RecyclerView list = page.findViewById(R.id.list_content);
        View row = list.findViewHolderForAdapterPosition(n).itemView;
        scrollTo(row);
        // Scrolling the row into view and running a frame lays out the strip's items, so tapItem
        // can find them.
        frame();
        return row.findViewById(R.id.list_content);
    }

    /** The HTML the page's web view was given last. */
    private static String webPage(View view) {
        if (view instanceof WebView) {
            // Returns the data of the last loadDataWithBaseURL call, meaning the HTML string, not
            // a URL.
            return shadowOf((WebView) view).getLastLoadDataWithBaseURL().data;
        }
        // Searches depth-first and returns the first WebView's page. A view that is not a
        // ViewGroup ends the loop at once, so a leaf without a web view gives null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String page = webPage(((ViewGroup) view).getChildAt(i));
            if (page != null) {
                return page;
            }
        }
        return null;
    }

    // articles and videos need login, other types open at once, an unknown type opens nothing
    @Test
    public void resourcesOpenByTypeAndLessonsNeedLogin() {
        ActivityOpenUtils.start(caller, ActivityOpenUtils.R_VIDEO, "3001", "管理者的第一课", "601");
        assertEquals(WxLoginActivity.class.getName(), next().getComponent().getClassName());
        ActivityOpenUtils.start(caller, ActivityOpenUtils.R_TEXT, "1001", "管理者的第一课", "601");
        assertEquals(WxLoginActivity.class.getName(), next().getComponent().getClassName());
        // Type 2 starts nothing, so next() is null.
        ActivityOpenUtils.start(caller, 2, "3001", null, null);
        assertNull(next());

        // A membership opens without login, so the login above is needed only for the video.
        ActivityOpenUtils.start(caller, ActivityOpenUtils.R_MEMBER, "501", null, null);
        assertEquals("安学会员", text(opened(MemberDetailsActivity.class, R.id.tv_name).get(), R.id.tv_name));
        loginAs("13800000001");
        ActivityOpenUtils.start(caller, ActivityOpenUtils.R_VIDEO, "3001", "管理者的第一课", "601");
        Activity video = opened(VideoDetailsActivity.class, R.id.tv_name).get();
        assertEquals("第1讲 从个人贡献者到管理者", text(video, R.id.tv_name));
        assertEquals("管理者的第一课", text(video, R.id.tv_title));
    }

    // a column not bought offers its subscription and opens only its free lessons, in the column
    @Test
    public void columnOpensOnlyItsFreeLessonsUntilBought() {
        loginAs("13800000001");
        ActivityOpenUtils.start(caller, ActivityOpenUtils.R_COLUMN, "601", null, null);
        Activity column = opened(ColumnDetailsActivity.class, R.id.tv_name).get();
        // The price is looked up inside the bottom bar ll_bottom.
        assertEquals("订阅专栏:  99 嘉分", text(column.findViewById(R.id.ll_bottom), R.id.tv_price));
        assertEquals("已更新3集", text(column, R.id.tv_current_speed));
        RecyclerView lessons = column.findViewById(R.id.rv_video_list);
        scrollTo(lessons);

        // Lesson 1 is paid, so it shows the buy-the-column toast and starts nothing. Lesson 0 is
        // free and opens VideoDetailsActivity with its own jbid and the column's id as packageId.
        tapItem(lessons, 1);
        assertEquals("请购买该课程的相关专栏", ShadowToast.getTextOfLatestToast());
        assertNull(next());
        tapItem(lessons, 0);
        Intent lesson = next();
        assertEquals(VideoDetailsActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals("3001", lesson.getStringExtra("jbid"));
        assertEquals("601", lesson.getStringExtra("packageId"));
    }

    // a big column lists its columns with their lessons; a paid lesson waits for the subscription
    @Test
    public void bigColumnOpensFreeLessonsOfItsColumns() {
        loginAs("13800000001");
        ActivityOpenUtils.start(caller, ActivityOpenUtils.R_BIGCOLUMN, "801", null, null);
        Activity topic = opened(BigColumnDetailsActivity.class, R.id.tv_name).get();
        assertEquals("订阅大专栏:  199 嘉分", text(topic.findViewById(R.id.ll_bottom), R.id.tv_price));

        // lessonsOfRow is called again for each tap, so the strip is scrolled into view and laid
        // out each time.
        tapItem(lessonsOfRow(topic, 1), 1);
        assertEquals("请订阅大专栏或者购买该课程的相关专栏", ShadowToast.getTextOfLatestToast());
        assertNull(next());
        tapItem(lessonsOfRow(topic, 1), 0);
        Intent lesson = next();
        assertEquals("3001", lesson.getStringExtra("jbid"));
        assertEquals("601", lesson.getStringExtra("packageId"));
    }

    // a membership not joined offers joining and opens only free lessons
    @Test
    public void membershipOffersJoiningAndOpensFreeLessons() {
        loginAs("13800000001");
        ActivityOpenUtils.start(caller, ActivityOpenUtils.R_MEMBER, "501", null, null);
        Activity member = opened(MemberDetailsActivity.class, R.id.tv_name).get();
        assertEquals("开通会员:  365 嘉分/1年", text(member.findViewById(R.id.ll_bottom), R.id.tv_price));
        // For a user who has not joined, tv_member_add is hidden.
        assertEquals(View.GONE, member.findViewById(R.id.tv_member_add).getVisibility());

        tapItem(lessonsOfRow(member, 1), 1);
        assertEquals("请订阅会员或者购买该课程的相关专栏", ShadowToast.getTextOfLatestToast());
        assertNull(next());
        // The first lesson in row 2 is 3003, the lesson of 602 also used in PersonDetailsTest.
        tapItem(lessonsOfRow(member, 2), 0);
        assertEquals("3003", next().getStringExtra("jbid"));
    }

    // an article not bought shows only its preview (if it has one) and offers buying; bought or free, all of it
    @Test
    public void articleNotBoughtShowsItsPreviewBehindThePaywall() {
        String uid = loginAs("13800000001");
        ActivityOpenUtils.start(caller, ActivityOpenUtils.R_TEXT, "1001", "管理者的第一课", "601");
        Activity paid = opened(ImageTextDetailsActivity.class, R.id.tv_name).get();
        assertEquals("立即购买:  99 嘉分", text(paid.findViewById(R.id.ll_bottom), R.id.tv_price));
        assertEquals("购买后可阅读全文", text(paid, R.id.tv_on_look));
        assertTrue(paid.findViewById(R.id.tv_on_look).isShown());
        // The preview holds the opening text but not the later part, so only part of the article
        // was loaded.
        assertTrue(webPage(paid.findViewById(R.id.look_view)).contains("早上九点"));
        assertFalse(webPage(paid.findViewById(R.id.look_view)).contains("午后"));

        ActivityOpenUtils.start(caller, ActivityOpenUtils.R_TEXT, "7102", null, null);
        assertEquals("购买后可阅读全文", text(opened(ImageTextDetailsActivity.class, R.id.tv_name).get(), R.id.tv_on_look));
        // Before the grant, 7102 shows the buy hint like 1001. After Backend.grant, opening it
        // again shows the expand label and the full text.
        Backend.get().grant(uid, "7102");
        ActivityOpenUtils.start(caller, ActivityOpenUtils.R_TEXT, "7102", null, null);
        Activity bought = opened(ImageTextDetailsActivity.class, R.id.tv_name).get();
        assertEquals("展开查看全部", text(bought, R.id.tv_on_look));
        assertTrue(webPage(bought.findViewById(R.id.look_view)).contains("两个部门的目标并不一致"));

        ActivityOpenUtils.start(caller, ActivityOpenUtils.R_TEXT, "1002", "高效沟通公开课", "602");
        Activity free = opened(ImageTextDetailsActivity.class, R.id.tv_name).get();
        // For a free article the bottom bar is not shown at all, and its full text is in the web
        // view.
        assertFalse(free.findViewById(R.id.ll_bottom).isShown());
        assertTrue(webPage(free.findViewById(R.id.look_view)).contains("开会之前，先问自己五个问题。"));
    }
}
