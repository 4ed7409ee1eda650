package com.sytarel.anliku.play;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sytarel.anliku.AppTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Helpers of the detail and playback tests: screens opened as the app opens them, and the clock. */
abstract class PlayScreens extends AppTest {

    /** The activity the app started last, opened as Android would; fails when it started none or another. */
    static <T extends Activity> ActivityController<T> startedActivity(Class<T> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** A detail page opened by ActivityOpenUtils.start, once its answer has arrived (its name is shown). */
    static <T extends Activity> ActivityController<T> opened(Class<T> screen, int nameId) {
        ActivityController<T> page = startedActivity(screen);
        waitFor(() -> text(page.get(), nameId).length() > 0);
        frame();
        return page;
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Lets a frame pass, so that what changed is laid out. */
    static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Lets the seconds pass on the main looper (the player's clock runs on it). */
    static void pass(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Lets time pass second by second until the condition holds (the player reads the media on its own thread). */
    static void passUntil(BooleanSupplier condition) {
        for (int i = 0; i < 30 && !condition.getAsBoolean(); i++) {
            pass(1);
            pause(20);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
