/*
 * Exercises the main screen's home area against the stubbed backend: the row of channel tabs, each
 * channel page's content and taps, the paged home feed, the banner, the header video and the
 * unread badge. It also covers recovery when the screen is recreated, closed early or left without
 * data. mainScreen builds the main screen, waits for the tabs and drains the started screens, so
 * that later nextStarted calls see only what a test taps. channel selects a tab by its text and
 * advances the pager until that page is current, while lesson and find locate rows by their
 * visible text.
 */
package com.sytarel.anliku.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.sytarel.anliku.AppTest;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.MainActivity;
import com.sytarel.anliku.activity.common.RegulationsActivity;
import com.sytarel.anliku.activity.discover.ColumnDetailsActivity;
import com.sytarel.anliku.activity.discover.GoodsPayActivity;
import com.sytarel.anliku.activity.discover.ImageTextDetailsActivity;
import com.sytarel.anliku.activity.discover.PersonMessageActivity;
import com.sytarel.anliku.activity.discover.VideoDetailsActivity;
import com.sytarel.anliku.activity.fragment.FindHomeFragment;
import com.sytarel.anliku.activity.person.ColumnDownloadListActivity;
import com.sytarel.anliku.app.MyApplication;
import com.sytarel.anliku.mdlibrary.utils.MySharedpreferences;
import com.sytarel.anliku.myview.ImgTabLayout;
import com.sytarel.anliku.network.response.ColumnDetailsResponse;
import com.sytarel.anliku.network.response.FindHome;
import com.sytarel.anliku.stub.Backend;
import com.tencent.liteav.demo.play.SuperPlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cn.bingoogolapple.bgabanner.BGABanner;
import wendu.dsbridge.DWebView;

/** The home channels from /api/1.2/discover, each channel page, and the home feed; the Home tab tapped again. */
public class HomeChannelsTest extends AppTest {

    /**
     * Returns just the activity of a set-up main screen.
     */
    private static MainActivity openMain() {
        return mainScreen().get();
    }

    private static ActivityController<MainActivity> mainScreen() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ImgTabLayout tabs = main.get().findViewById(R.id.tabLayout);
        // The tabs appear only once the home data has filled them.
        waitFor(() -> tabs.getLayContent().getChildCount() > 0);
        // the screens the main screen opens on its own (the tag picker) are another job's
        while (nextStarted() != null) {
            // Each call removes one recorded intent, and the loop ends when none is left.
            continue;
        }
        return main;
    }

    /** Taps the channel tab with this name and returns the channel page's view once it is shown. */
    private static View channel(MainActivity main, String name) {
        ImgTabLayout tabs = main.findViewById(R.id.tabLayout);
        // Tabs are matched by their text in order, so the first tab with the name wins.
        for (int i = 0; i < tabs.getLayContent().getChildCount(); i++) {
            if (tabs.getTextView(i).getText().toString().equals(name)) {
                tap(tabs.getTextView(i));
                ViewPager pager = main.findViewById(R.id.pager);
                // Page i comes from the adapter at the same index as tab i.
                View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
                // the pager scrolls to the page as time passes (each frame drawn computes its scroll)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                pager.computeScroll();
                shadowOf(Looper.getMainLooper()).idle();
                // The pager must have landed on the tapped channel, or the page's view would not
                // be on screen.
                assertEquals(i, pager.getCurrentItem());
                return page;
            }
        }
        // Reached only when no tab bears the name.
        throw new AssertionError("no channel " + name);
    }

    /**
     * Returns the text of the TextView with this id under root; any other view type fails the
     * cast.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row (list_item) of the lesson with this title inside the channel page, scrolled onto the screen. */
    private static View lesson(View page, String title) {
        // Waits for the title because the channel's data loads after the page is shown.
        waitFor(() -> find(page, title) != null);
        View row = find(page, title);
        // Climbs from the title to its enclosing list_item, and the climb ends at null if no
        // ancestor has that id.
        while (row != null && row.getId() != R.id.list_item) {
            row = (View) row.getParent();
        }
        if (row == null) {
            throw new AssertionError("no lesson " + title);
        }
        scrollTo(row);
        return row;
    }

    /**
     * Searches depth-first with children in order, returning the first TextView whose whole text
     * equals the given text, or null.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The channel names in tab order, as channels() must read them.
     */
    private static final List<String> CHANNELS = Arrays.asList("首页", "会员", "专栏", "大专栏", "公开课", "活动", "案例");

    /** The names on the channel tabs under the view. */
    private static List<String> channels(View home) {
        // Reads the tab texts in order, giving an empty list if no tabs were added.
        ImgTabLayout tabs = home.findViewById(R.id.tabLayout);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getLayContent().getChildCount(); i++) {
            names.add(tabs.getTextView(i).getText().toString());
        }
        return names;
    }

    /**
     * Pops the oldest recorded started intent, or returns null when none is left.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void homeShowsEveryChannelAndAPagedFeed() {
        loginAs("13800000001");
        MainActivity main = openMain();
        assertEquals(CHANNELS, channels(main.getWindow().getDecorView()));

        // the feed's first page came with the home data
        RecyclerView feed = main.findViewById(R.id.list_content);
        // Seven items: position 0 comes before the first card at 1, and position 6, the last,
        // carries the footer views checked below.
        assertEquals(1 + 6, feed.getAdapter().getItemCount());
        View first = feed.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("管理者的第一课", text(first, R.id.tv_title));
        // The card shows the lesson count and the price.
        assertEquals("共3集/99嘉分", text(first, R.id.tv_find_hint));

        // pulling up asks for page 2, which is empty: the list ends
        feed.scrollToPosition(6);
        // The list must be at its end before the pull up loads the next page.
        waitFor(() -> !feed.canScrollVertically(1));
        pull(main.findViewById(R.id.spring_view), false);
        waitFor(() -> feed.findViewHolderForAdapterPosition(6) != null
                && feed.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.tv_end_foot).isShown());
        // pulling down reloads page 1
        feed.scrollToPosition(0);
        waitFor(() -> !feed.canScrollVertically(-1));
        // After the reload, the last item shows the ll view again instead of the end footer.
        pull(main.findViewById(R.id.spring_view), true);
        feed.scrollToPosition(6);
        waitFor(() -> feed.findViewHolderForAdapterPosition(6) != null
                && feed.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.ll).isShown());

        // a card opens its goods
        feed.scrollToPosition(1);
        waitFor(() -> feed.findViewHolderForAdapterPosition(1) != null);
        tap(feed.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_item_v));
        Intent opened = nextStarted();
        assertEquals(ColumnDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // The card's goods is column 601.
        assertEquals("601", opened.getStringExtra("jbid"));
    }

    // over the home data cached at the start, a main screen recreated (as on a change of the phone's settings) shows
    // each channel once, with its pages
    @Test
    public void recreatedMainScreenShowsEachChannelOnceWithItsPages() {
        loginAs("13800000001");
        mainScreen();
        // Lets the first main screen finish loading, which caches the home data under "homeData".
        settle();
        // Starts the next main screen from that cache, as a restart of the app would.
        MyApplication.findHome = new Gson().fromJson(MySharedpreferences.getString("homeData"), FindHome.class);
        ActivityController<MainActivity> main = mainScreen();
        main.recreate();
        settle();
        View home = null;
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof FindHomeFragment) {
                home = f.getView(); // the last one added lies on top
            }
        }
        // Each channel must appear once and in order; a duplicate would lengthen the list.
        assertEquals(CHANNELS, channels(home));
        // The recreated feed holds the same seven items as a fresh one.
        assertEquals(1 + 6, ((RecyclerView) home.findViewById(R.id.list_content)).getAdapter().getItemCount());
    }

    // a channel picked as the main screen closes: its tab is scrolled into view without crashing the app
    @Test
    public void channelPickedAsTheMainScreenClosesDoesNotCrash() throws InterruptedException {
        loginAs("13800000001");
        ActivityController<MainActivity> main = mainScreen();
        AtomicReference<Throwable> crash = new AtomicReference<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Records any uncaught exception from any thread instead of letting it end the run.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
        try {
            tap(((ImgTabLayout) main.get().findViewById(R.id.tabLayout)).getTextView(2));
            // The screen is torn down right after the tap, while the tab scroll is still pending.
            main.pause().stop().destroy();
            // Real time lets background threads finish, and the idle then runs main-looper work
            // posted for later.
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        } finally {
            // The previous handler is restored even if a step throws, so later tests are not
            // affected.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertNull(crash.get());
    }

    @Test
    public void bannerOpensItsGoodsOrItsPage() {
        loginAs("13800000001");
        // the main screen fills its banner beneath the login screens, which cover it a while; then it is shown again
        ActivityController<MainActivity> screen = mainScreen();
        cover(screen);
        // A minute passes on the main looper while the screen is covered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        screen.restart().resume().visible();
        BGABanner banner = screen.get().findViewById(R.id.banner_home);

        // the second ad has no goods (jbid "0"): its page opens in the app's web screen
        tapItem(banner, 1);
        Intent opened = nextStarted();
        assertEquals(RegulationsActivity.class.getName(), opened.getComponent().getClassName());
        // The web screen gets the backend's activity page.
        assertEquals(Backend.get().baseUrl() + "/h5/activity", opened.getStringExtra("loadUrl"));
        tapItem(banner, 0);
        // The first ad carries column 601's goods.
        opened = nextStarted();
        assertEquals(ColumnDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("601", opened.getStringExtra("jbid"));
    }

    @Test
    public void headerVideoPlaysInlineAndCloses() {
        // Home ad setting 2 gives the header a video to play.
        Backend.get().setHomeAd(2);
        loginAs("13800000001");
        MainActivity main = openMain();
        tap(main.findViewById(R.id.player_view_top_layer));
        View container = main.findViewById(R.id.rl_video_containers);
        SuperPlayerView player = main.findViewById(R.id.active_spv_p);
        assertTrue(container.isShown());
        assertEquals(SuperPlayerView.PLAYSTATE_PLAY, player.getPlayState());
        // Playing inline keeps the screen on.
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        tap(main.findViewById(R.id.iv_close_video));
        assertEquals(View.GONE, container.getVisibility());
        // Closing hides the container and returns the player to idle.
        assertEquals(SuperPlayerView.PLAYSTATE_IDLE, player.getPlayState());
    }

    @Test
    public void caseLibraryListsItsGroupAndWebChannelLoadsItsPage() {
        loginAs("13800000001");
        MainActivity main = openMain();
        View cases = channel(main, "案例");
        RecyclerView list = cases.findViewById(R.id.list);
        // The case group has four entries, and the first is image-text entry 7101.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        tapItem(list, 0);
        Intent opened = nextStarted();
        assertEquals(ImageTextDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("7101", opened.getStringExtra("jbid"));

        View web = channel(main, "活动");
        DWebView webView = web.findViewById(R.id.web_view);
        // The "活动" channel is a web page that loads the backend's activity URL.
        assertEquals(Backend.get().baseUrl() + "/h5/activity", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void membershipChannelOffersToJoin() {
        loginAs("13800000001");
        MainActivity main = openMain();
        View page = channel(main, "会员");
        waitFor(() -> text(page, R.id.tv_name).equals("安学会员"));
        // The price and the term come from the membership goods, jbid 501, checked below.
        assertEquals("开通会员:  365 嘉分/1年", text(page, R.id.tv_price));
        assertEquals("1年", text(page, R.id.tv_member_time));
        // a lesson that is neither free nor in the user's membership stays locked; a free one opens in its column
        tap(lesson(page, "第2讲 如何给下属反馈"));
        assertEquals("请订阅会员或者购买该课程的相关专栏", ShadowToast.getTextOfLatestToast());
        tap(lesson(page, "第1讲 从个人贡献者到管理者"));
        Intent lesson = nextStarted();
        assertEquals(VideoDetailsActivity.class.getName(), lesson.getComponent().getClassName());
        // The free lesson opens inside column 601.
        assertEquals("601", lesson.getStringExtra("packageId"));
        tap(page.findViewById(R.id.tv_price));
        Intent opened = nextStarted();
        assertEquals(GoodsPayActivity.class.getName(), opened.getComponent().getClassName());
        // The pay screen gets the goods as JSON in its "info" extra.
        assertTrue(opened.getStringExtra("info").contains("\"jbid\":\"501\""));
        // a column's title row opens the column
        scrollTo(page.findViewById(R.id.rl_c));
        tap(page.findViewById(R.id.rl_c));
        opened = nextStarted();
        assertEquals(ColumnDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("601", opened.getStringExtra("jbid"));
    }

    @Test
    public void columnChannelsGateDownloadsAndHandTheColumnToTheDownloadList() {
        loginAs("13800000001");
        MainActivity main = openMain();
        View paid = channel(main, "专栏");
        waitFor(() -> text(paid, R.id.tv_name).equals("管理者的第一课"));
        assertEquals("订阅专栏:  99 嘉分", text(paid, R.id.tv_price));
        assertEquals("已更新3集", text(paid, R.id.tv_current_speed));
        tap(lesson(paid, "第2讲 如何给下属反馈"));
        assertEquals("请购买该课程的相关专栏", ShadowToast.getTextOfLatestToast());
        scrollTo(paid.findViewById(R.id.iv_download));
        tap(paid.findViewById(R.id.iv_download));
        assertEquals("请购买专栏", ShadowToast.getTextOfLatestToast());
        // A refused download starts nothing.
        assertNull(nextStarted());
        // favouriting the column, once confirmed, favourites each of its lessons
        tap(paid.findViewById(R.id.cb_isCheck));
        tapText(ShadowDialog.getLatestDialog(), "确定");
        // The column has three lessons ("已更新3集"), so three favourites are written.
        waitFor(() -> Backend.get().list("favorites").size() == 3);
        assertEquals("课程已全部收藏", ShadowToast.getTextOfLatestToast());

        // a free column counts as bought: its download list opens with the column
        View free = channel(main, "公开课");
        waitFor(() -> text(free, R.id.tv_name).equals("高效沟通公开课"));
        // The free column shows no details block.
        assertEquals(View.GONE, free.findViewById(R.id.column_details_layout).getVisibility());
        scrollTo(free.findViewById(R.id.iv_download));
        tap(free.findViewById(R.id.iv_download));
        Intent opened = nextStarted();
        assertEquals(ColumnDownloadListActivity.class.getName(), opened.getComponent().getClassName());
        // what that screen reads: the column's details response
        ColumnDetailsResponse column = (ColumnDetailsResponse) opened.getSerializableExtra("info");
        assertEquals("602", column.getInfo().getJbid());
        assertEquals("3003", column.getResource().get(0).getJbid());
    }

    @Test
    public void bigColumnChannelOffersItsSubscription() {
        loginAs("13800000001");
        MainActivity main = openMain();
        View page = channel(main, "大专栏");
        waitFor(() -> text(page, R.id.tv_name).equals("领导力大专栏"));
        assertEquals("订阅大专栏:  199 嘉分", text(page, R.id.tv_price));
        assertEquals("已更新2套", text(page, R.id.tv_current_speed));
        RecyclerView list = page.findViewById(R.id.list_content);
        // "目录" and its two columns
        assertEquals(3, list.getAdapter().getItemCount());
        tap(lesson(page, "第2讲 如何给下属反馈"));
        assertEquals("请订阅大专栏或者购买该课程的相关专栏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreadCountDropsAsAMessageIsRead() {
        String uid = loginAs("13800000001");
        MainActivity main = openMain();
        // The badge should show as many as the backend holds notifications, all unread at the
        // start.
        int unread = Backend.get().list("notifications").size();
        TextView badge = main.findViewById(R.id.tv_message_num);
        waitFor(() -> badge.isShown() && badge.getText().toString().equals(String.valueOf(unread)));

        tap(main.findViewById(R.id.rl_notice));
        PersonMessageActivity messages = Robolectric.buildActivity(PersonMessageActivity.class, nextStarted()).setup().get();
        RecyclerView list = messages.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Opening the first message marks it read, so the badge drops by one.
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.list_item));
        waitFor(() -> badge.getText().toString().equals(String.valueOf(unread - 1)));
        // The read is stored for the logged-in user.
        assertEquals(uid, Backend.get().list("notification_reads").get(0).getAsJsonObject().get("user_id").getAsString());
    }

    @Test
    public void tappingHomeAgainWithoutHomeDataKeepsTheScreen() {
        loginAs("13800000001");
        // With the backend offline, the home data never arrives.
        Backend.get().setOffline(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> "网络异常，请您稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // Tapping Home again must leave the pager shown rather than breaking the screen.
        tapItem(main.findViewById(R.id.tab_widget), 0);
        assertTrue(main.findViewById(R.id.pager).isShown());
    }
}
