package com.sytarel.anliku.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.sytarel.anliku.AppTest;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.MainActivity;
import com.sytarel.anliku.activity.SplashActivity;
import com.sytarel.anliku.activity.TestActivity;
import com.sytarel.anliku.activity.WelcomeActivity;
import com.sytarel.anliku.activity.WxLoginActivity;
import com.sytarel.anliku.activity.common.RegulationsActivity;
import com.sytarel.anliku.activity.discover.ColumnDetailsActivity;
import com.sytarel.anliku.app.MyApplication;
import com.sytarel.anliku.mdlibrary.utils.MySharedpreferences;
import com.sytarel.anliku.stub.Backend;
import com.sytarel.anliku.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The start: consent and guide, the SDKs, the splash, its ad and an opening link. */
public class StartTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    // the first run walks the consent and the guide to the main screen; the next run goes through the splash
    @Test
    public void firstRunWalksConsentAndGuideLaterRunsTheSplash() {
        Dialog consent = launch();
        assertTrue(MySharedpreferences.getString("homeData").contains("tab_list"));
        tap(consent.findViewById(R.id.tv_update));
        assertTrue(MySharedpreferences.getBoolean("isInitPrivate"));

        WelcomeActivity welcome = open(WelcomeActivity.class);
        ((ViewPager) welcome.findViewById(R.id.mViewPager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        tap(welcome.findViewById(R.id.tv_skip));
        open(MainActivity.class);
        assertStarted(WxLoginActivity.class);

        Robolectric.buildActivity(TestActivity.class, launcher()).setup();
        open(SplashActivity.class);
        passUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertStarted(MainActivity.class);
        waitFor(() -> SharedPreferencesUtils.getAdInfo() != null);
    }

    // refusing closes the app (Back does not), and the consent is asked again on the next launch
    @Test
    public void refusingClosesTheAppAndAsksAgain() {
        Dialog consent = launch();
        consent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(consent.isShowing());
        tap(consent.findViewById(R.id.tv_update_no));
        assertFalse(MySharedpreferences.getBoolean("isInitPrivate"));
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        assertTrue(launch().isShowing());
    }

    // agreeing sets up the SDKs and registers push
    @Test
    public void agreeingSetsUpTheSdksAndRegistersPush() {
        tap(launch().findViewById(R.id.tv_update));
        waitFor(() -> MyApplication.deviceToken != null);
    }

    // leaving the splash with back before its fade ends opens nothing
    @Test
    public void splashLeftWithBackOpensNothing() {
        ShadowChoreographer.setPaused(true); // frames come as the clock goes, so the fade takes its two seconds
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        View fading = splash.get().findViewById(R.id.rl_group);
        passUntil(() -> fading.getAlpha() < 1f);
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        passSeconds(3);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    // the cached ad counts down; skipping it opens the main screen and reports the seconds shown
    @Test
    public void splashAdCountsDownAndSkips() {
        SplashActivity splash = splashWithAd();
        String first = ((android.widget.TextView) splash.findViewById(R.id.tv_ad_time)).getText().toString();
        passSeconds(1);
        String second = ((android.widget.TextView) splash.findViewById(R.id.tv_ad_time)).getText().toString();
        assertTrue(first + " / " + second, first.matches("\\d 跳过") && second.matches("\\d 跳过") && !first.equals(second));
        tap(splash.findViewById(R.id.tv_ad_time));

        assertStarted(MainActivity.class);
        waitFor(() -> Backend.get().list("ad_logs").size() == 1);
        JsonObject log = Backend.get().list("ad_logs").get(0).getAsJsonObject();
        assertEquals("1", log.get("ad_id").getAsString());
        assertEquals(0, log.get("is_click").getAsInt());
        assertEquals(2, log.get("show_time").getAsInt());
    }

    // "了解更多" opens the main screen with the ad's page over it and reports the click
    @Test
    public void splashAdLearnMoreOpensItsPage() {
        SplashActivity splash = splashWithAd();
        tap(splash.findViewById(R.id.tv_ad_move));

        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(RegulationsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(Backend.get().baseUrl() + "/h5/start_ad", page.getStringExtra("loadUrl"));
        assertStarted(MainActivity.class);
        waitFor(() -> Backend.get().list("ad_logs").size() == 1);
        assertEquals(1, Backend.get().list("ad_logs").get(0).getAsJsonObject().get("is_click").getAsInt());
    }

    // a link's type 1 opens its resource on the main screen once logged in
    @Test
    public void linkOpensItsResourceAfterTheSplash() {
        loginAs("13800000001");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("anliku://open?type=1&resource_type=6&jbid=601"));
        link.setPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), link.resolveActivity(app.getPackageManager()).getClassName());
        Robolectric.buildActivity(SplashActivity.class, link).setup();
        passUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        open(MainActivity.class);

        // the user has chosen tags at login, so no tag chooser follows
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ColumnDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("601", opened.getStringExtra("jbid"));
        assertEquals(null, SharedPreferencesUtils.getOpenSource());
    }

    // a type 1 link without its resource type opens the main screen alone, once
    @Test
    public void linkWithoutResourceTypeOpensOnlyTheMainScreen() {
        loginAs("13800000001");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("anliku://open?type=1&jbid=601"));
        Robolectric.buildActivity(SplashActivity.class, link).setup();
        passUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        open(MainActivity.class);

        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertEquals(null, SharedPreferencesUtils.getOpenSource());
    }

    /** Launches the app from its icon and waits for the consent. */
    private Dialog launch() {
        Robolectric.buildActivity(TestActivity.class, launcher()).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private Intent launcher() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** A splash that shows the ad the previous splash fetched and cached. */
    private SplashActivity splashWithAd() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        passUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertStarted(MainActivity.class);
        waitFor(() -> SharedPreferencesUtils.getAdInfo() != null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        passUntil(() -> splash.findViewById(R.id.tv_ad_time) != null);
        return splash;
    }

    /** Opens the activity the app started last, which must be of this type. */
    private <T extends Activity> T open(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " not started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private void assertStarted(Class<? extends Activity> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " not started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    /** Lets the splash's time pass (its logo loads on Glide's threads). */
    private static void passSeconds(int seconds) {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Lets time pass in tenths of a second until the condition holds (at most 20 s of this machine's time). */
    private static void passUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
