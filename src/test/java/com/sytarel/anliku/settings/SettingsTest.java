/*
 * Robolectric tests of the settings screen: the rows that open other screens, the cache size label
 * and its confirmed clearing, confirmed logout, and the row that switches servers. Each test logs
 * in through the inherited loginAs, opens the screen with `openSettings` and reads labels with
 * `text`. The server-switch test changes the static AppConfig.isDebug and HttpConstant.BASE_URL
 * and puts both back in a finally block, so later tests in the same JVM run against the usual
 * server.
 */
package com.sytarel.anliku.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.sytarel.anliku.AppTest;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.person.PersonAboutActivity;
import com.sytarel.anliku.activity.person.PersonAccountActivity;
import com.sytarel.anliku.activity.person.PersonSettingActivity;
import com.sytarel.anliku.app.AppConfig;
import com.sytarel.anliku.mdlibrary.UserDataManeger;
import com.sytarel.anliku.network.HttpConstant;
import com.sytarel.anliku.utils.FileUtils;
import com.sytarel.anliku.utils.LoginUtils;
import com.sytarel.anliku.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Settings, clear cache, notification settings, log out, server switch. */
public class SettingsTest extends AppTest {

    /**
     * Runs the settings screen through create, start and resume, so its labels, including the
     * cache size, are filled when it returns.
     */
    private static PersonSettingActivity openSettings() {
        return Robolectric.buildActivity(PersonSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonSettingActivity.class)).setup().get();
    }

    private static String text(PersonSettingActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The rows open their screens, the system's notification settings, and clear the cache once confirmed. */
    @Test
    public void rowsOpenScreensAndClearCache() throws Exception {
        loginAs("13912340031");
        // A file under the app's cache folder gives the cache label a known size to show.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img/cached.bin");
        cached.getParentFile().mkdirs();
        // 3000 zero bytes; only the length matters.
        Files.write(cached.toPath(), new byte[3000]);
        PersonSettingActivity settings = openSettings();
        // The label is computed with the app's own FileUtils formatter, so this check does not
        // depend on how sizes are written out.
        assertEquals(FileUtils.getNetFileSizeDescription(3000) + " 清除缓存", text(settings, R.id.tv_cache));
        // Without a testSwitch preference the server-switch row stays hidden; the last test sets
        // it to make the row appear.
        assertEquals(View.GONE, settings.findViewById(R.id.ll_test).getVisibility());

        tap(settings.findViewById(R.id.ll_account));
        assertEquals(PersonAccountActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        tap(settings.findViewById(R.id.ll_about));
        assertEquals(PersonAboutActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        tap(settings.findViewById(R.id.ll_message));
        Intent system = shadowOf(settings).getNextStartedActivity();
        // The notification row opens the system's details page for this app's package, not a
        // screen of the app.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, system.getAction());
        assertEquals("package:com.sytarel.anliku", system.getDataString());

        tap(settings.findViewById(R.id.ll_cache));
        // Cancel leaves the file in place; only the confirm clears it.
        tapText(ShadowDialog.getLatestDialog(), "取消");
        assertTrue(cached.exists());
        tap(settings.findViewById(R.id.ll_cache));
        tapText(ShadowDialog.getLatestDialog(), "确定");
        assertFalse(cached.exists());
        // After clearing, the label is empty, not a zero size.
        assertEquals("", text(settings, R.id.tv_cache));
    }

    /** Log out only after the confirm; then the token and the login flag are gone and the screen closes. */
    @Test
    public void logoutAfterConfirm() {
        loginAs("13912340032");
        PersonSettingActivity settings = openSettings();
        tap(settings.findViewById(R.id.tv_logout));
        tapText(ShadowDialog.getLatestDialog(), "取消");
        // Cancel keeps the user logged in and the screen open.
        assertTrue(LoginUtils.getLoginState());
        assertFalse(settings.isFinishing());

        tap(settings.findViewById(R.id.tv_logout));
        tapText(ShadowDialog.getLatestDialog(), "确定");
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
        assertFalse(LoginUtils.getLoginState());
        // The stored token is reset to an empty string.
        assertEquals("", UserDataManeger.getInstance().getUserToken());
        // Logout closes the settings screen.
        assertTrue(settings.isFinishing());
    }

    /** A device switched before shows the row; a confirmed switch flips the server, stores it and logs out. */
    @Test
    public void switchServerWhereTheRowShows() {
        // Kept before anything runs, because the confirmed switch rewrites BASE_URL.
        String before = HttpConstant.BASE_URL;
        loginAs("13912340033");
        // testSwitch "0" makes the row show and offer the test server.
        SharedPreferencesUtils.put(RuntimeEnvironment.getApplication(), "testSwitch", "0");
        try {
            PersonSettingActivity settings = openSettings();
            assertEquals("设置测试", text(settings, R.id.tv_test));
            tap(settings.findViewById(R.id.tv_test));
            tapText(ShadowDialog.getLatestDialog(), "确定");

            assertTrue(AppConfig.isDebug);
            // The switch stores "1" and the row then offers the production server, so the
            // preference decides which way the next switch goes.
            assertEquals("1", SharedPreferencesUtils.get(RuntimeEnvironment.getApplication(), "testSwitch", ""));
            assertEquals("设置正式", text(settings, R.id.tv_test));
            assertFalse(LoginUtils.getLoginState());
        } finally {
            // Static state survives between tests, so it is restored even when an assertion fails.
            AppConfig.isDebug = false;
            HttpConstant.BASE_URL = before;
        }
    }
}
