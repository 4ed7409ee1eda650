package com.sytarel.anliku;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.sytarel.anliku.mdlibrary.UserDataManeger;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.mdlibrary.utils.MySharedpreferences;
import com.sytarel.anliku.network.request.AccountRequestHelper;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.network.response.LoginResponse;
import com.sytarel.anliku.network.response.UserInfoResponse;
import com.sytarel.anliku.stub.Backend;
import com.sytarel.anliku.videoPlay.PlayerControlService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Base of the tests: the backend stand-in runs once per JVM on 127.0.0.1 and is reset to its seed before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Before
    public void resetBackend() {
        Backend.get().reset();
        hostServices();
    }

    /**
     * The host's part that Robolectric leaves out: a bindService gets the binder of the manifest's service, created as
     * Android would create it.
     */
    static void hostServices() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName(app, PlayerControlService.class);
        IBinder binder = Robolectric.buildService(PlayerControlService.class).create().get().onBind(new Intent());
        shadowOf(app).setComponentNameAndServiceForBindService(name, binder);
    }

    /** Runs the main looper until the condition holds (answers of the stand-in arrive on OkHttp's threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Setup for tests of logged-in screens: logs the phone in through the app's own requests (the stand-in's SMS code
     * read as the phone would show it), then keeps the token, login flag and user as the app's login and Me tab do.
     * Returns the user's jbid.
     */
    protected static String loginAs(String phone) {
        AtomicReference<Object> sent = new AtomicReference<>();
        AccountRequestHelper.getInstance().getSmsCode(phone, callback(sent));
        waitFor(() -> sent.get() != null);
        AtomicReference<LoginResponse> login = new AtomicReference<>();
        AccountRequestHelper.getInstance().LoginByPhone(phone, Backend.get().lastSmsCode(phone), callback(login));
        waitFor(() -> login.get() != null);
        UserDataManeger.getInstance().saveUserToken(login.get().getToken());
        MySharedpreferences.putBoolean("isLogin", true);
        AtomicReference<UserInfoResponse> info = new AtomicReference<>();
        DiscoverRequestHelper.getInstance().getUserInfo(callback(info));
        waitFor(() -> info.get() != null);
        UserDataManeger.getInstance().seveUserInfo(info.get().getInfo());
        return info.get().getInfo().getJbid();
    }

    private static <T> MDBaseResponseCallBack<T> callback(AtomicReference<? super T> result) {
        return new MDBaseResponseCallBack<T>() {
            @Override
            public void onResponse(T response) {
                result.set(response);
            }

            @Override
            public void onError(Exception e) {
                throw new AssertionError(e);
            }
        };
    }
}
