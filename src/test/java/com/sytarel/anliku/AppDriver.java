package com.sytarel.anliku;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sytarel.anliku.stub.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (not part of the test suite): plays the host's part under Robolectric. It starts the backend stand-in,
 * launches the manifest's launcher activity, follows the activities the app starts as Android would, prints each
 * screen's visible text and writes a screenshot under target/screens. The views named in -Dtaps=id,id,... are
 * tapped in turn; the word swipe there turns the screen's pager one page on, as a swipe would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppDriver {

    private Activity current;
    private int step;

    @Test
    public void run() throws Exception {
        Backend.start();
        AppTest.hostServices();
        Application app = RuntimeEnvironment.getApplication();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        follow();
        for (String id : System.getProperty("taps", "").split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            if (id.trim().equals("swipe")) {
                ViewPager pager = find(current.getWindow().getDecorView(), ViewPager.class);
                System.out.println("== swipe" + (pager == null ? ": no pager on this screen" : ""));
                if (pager != null) {
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                    follow();
                }
                continue;
            }
            int res = app.getResources().getIdentifier(id.trim(), "id", app.getPackageName());
            Dialog dialog = ShadowDialog.getLatestDialog();
            View view = dialog != null && dialog.isShowing() ? dialog.findViewById(res) : null;
            view = view != null ? view : current.findViewById(res);
            System.out.println("== tap " + id + (view == null ? ": not on this screen" : ""));
            if (view != null) {
                view.performClick();
                follow();
            }
        }
    }

    /** Lets time pass, and opens each activity the app starts until none is left to open. */
    private void follow() throws Exception {
        while (true) {
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                Thread.sleep(20);
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                show();
                return;
            }
            show();
            open(next);
        }
    }

    private void open(Intent intent) throws Exception {
        ComponentName component = intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
        if (component == null) {
            System.out.println("== (not an activity of this app: " + intent + ")");
            return;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
        current = Robolectric.buildActivity(type, intent).setup().get();
    }

    private void show() throws Exception {
        String name = current.getClass().getSimpleName();
        System.out.println("== screen " + (++step) + ": " + name);
        View decor = current.getWindow().getDecorView();
        print(decor);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   -- dialog:");
            print(dialog.getWindow().getDecorView());
        }
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            decor.draw(canvas);
            if (dialog != null && dialog.isShowing()) {
                View top = dialog.getWindow().getDecorView();
                canvas.drawARGB(0x80, 0, 0, 0);
                canvas.translate((decor.getWidth() - top.getWidth()) / 2f, (decor.getHeight() - top.getHeight()) / 2f);
                top.draw(canvas);
            }
            File dir = new File("target/screens");
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", step, name)))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 || text.getHint() == null ? text.getText() : "(" + text.getHint() + ")";
            if (shown.length() > 0) {
                String id = view.getId() > 0x7f000000 ? view.getResources().getResourceEntryName(view.getId()) + ": " : "";
                System.out.println("   " + id + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
