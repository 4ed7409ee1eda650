/*
 * Robolectric tests of the main screen's start: the redirect to login when logged out, leaving
 * with two Backs, the update offer built from the version Backend announces, the path from
 * download to the package installer, a forced update, and how error codes from the request layer
 * reach the app-wide receiver. The update tests poll with `waitForDialog`, because the offer and
 * the permission prompt appear only after asynchronous requests. `get` fires a request that is
 * meant to fail and ignores the error, so each check reads the receiver's side effects instead:
 * toasts, login state and started activities.
 */
package com.sytarel.anliku.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.sytarel.anliku.AppTest;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.MainActivity;
import com.sytarel.anliku.activity.WxLoginActivity;
import com.sytarel.anliku.activity.fragment.FindHomeFragment;
import com.sytarel.anliku.mdlibrary.okhttp.OkHttpClientManager;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.mdlibrary.UserDataManeger;
import com.sytarel.anliku.network.HttpConstant;
import com.sytarel.anliku.stub.Backend;
import com.sytarel.anliku.utils.LoginUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/** The main screen, the common config and update, and the error receiver. */
public class MainScreenTest extends AppTest {

    /**
     * The application's shadow queues the activities started during a test, and the tests read and
     * clear that queue through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    // logged out, the first resume opens the login; Back twice leaves
    @Test
    public void loggedOutOpensLoginAndBackTwiceLeaves() {
        MainActivity main = main();
        // Logged out, the first resume queues the login screen while the main screen stays
        // underneath with its home tab shown.
        assertEquals(WxLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertShown(main, FindHomeFragment.class);

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first Back only warns with a toast.
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A second Back, with no time passing in between, finishes the screen.
        assertTrue(main.isFinishing());
    }

    // a newer version is offered; its APK is downloaded from the stand-in and handed to the installer
    // once the user has allowed installs
    @Test
    public void newVersionIsDownloadedAndInstalled() {
        // Version 2.5.0 with 0 as the second argument gives an optional offer; the forced test
        // passes 1.
        Backend.get().announceVersion("2.5.0", 0);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        Dialog offer = waitForDialog("1. 修复若干问题");
        // The share entity is set once the common config has loaded.
        assertNotNull(main.get().getShareEntity());
        tapText(offer, "立即更新");

        Dialog permission = waitForDialog("安装应用需要打开未知来源权限");
        // Clears earlier starts, such as the login redirect, so the next queued start is the one
        // the confirm causes.
        shadowOf(app).clearNextStartedActivities();
        tapText(permission, "确定");
        // Installs are not yet allowed, so the confirm opens the system page for unknown sources.
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(app).getNextStartedActivity().getAction());
        File apk = new File(app.getExternalCacheDir(), "app/App_sytarel.apk");
        // By now the APK has been downloaded into the external cache, 256 KiB (262144 bytes).
        assertEquals(256 * 1024, apk.length());

        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // Returning to the screen after installs are allowed makes it hand the downloaded file to
        // the installer.
        main.pause().resume();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is shared through the app's FileProvider as a content URI.
        assertTrue(install.getData().toString().startsWith("content://com.sytarel.anliku.fileprovider/"));
    }

    // a forced update can't be declined or dismissed
    @Test
    public void forcedUpdateCannotBeDeclined() {
        Backend.get().announceVersion("2.5.0", 1);
        main();
        Dialog offer = waitForDialog("有新版本更新啦");
        // button2 is the negative button; the forced offer hides it.
        assertEquals(View.GONE, offer.findViewById(android.R.id.button2).getVisibility());
        // Back does not dismiss the forced offer either.
        offer.onBackPressed();
        assertTrue(offer.isShowing());
    }

    // the request layer's errors reach the receiver: 301 back to login, -99 too old, 102 no network
    @Test
    public void serverErrorsReachTheReceiver() {
        loginAs("13800000001");
        // A token Backend does not accept makes the next request answer 301.
        UserDataManeger.getInstance().saveUserToken("expired");
        get(HttpConstant.API_ME_INFO);
        waitFor(() -> !LoginUtils.getLoginState());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(WxLoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is started with FLAG_ACTIVITY_NEW_TASK, which a start from a
        // non-activity context needs.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Makes Backend answer -99, the too-old version code.
        Backend.get().requireVersion("2.5.0");
        get(HttpConstant.API_JIABIN);
        waitFor(() -> "您的应用当前版本过低, 为了不影响您的正常使用请到商店更新".equals(ShadowToast.getTextOfLatestToast()));

        get("http://127.0.0.1:1/api/jiabin");
        waitFor(() -> "网络异常，请您稍后再试".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Starts MainActivity through create, start and resume and returns the instance.
     */
    private MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
    }

    /** Waits for a dialog showing this text. */
    private static Dialog waitForDialog(String text) {
        // Polls until the latest dialog is showing and some view in its window contains the text;
        // findViewsWithText matches part of a text, ignoring case.
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            ArrayList<View> found = new ArrayList<>();
            if (dialog != null && dialog.isShowing()) {
                dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            }
            return !found.isEmpty();
        });
        // Returns the dialog the poll found, since a match means it is still the latest.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Passes only if some fragment of the given type is added and visible; otherwise throws with
     * the type's simple name.
     */
    private static void assertShown(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isVisible()) {
                return;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static void get(String url) {
        // The request is asynchronous, so callers follow it with waitFor.
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onResponse(BaseResponse response) {
                // Every call here is meant to fail, so a successful response fails the test;
                // errors are left to the app's receiver.
                throw new AssertionError("no error");
            }
        });
    }
}
