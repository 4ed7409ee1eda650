package com.sytarel.anliku;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.sytarel.anliku.stub.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

/**
 * The start (not part of the test suite): plays the host's part under Robolectric. It starts the backend stand-in,
 * launches the manifest's launcher activity, follows the activities the app starts as Android would (a finished
 * activity hands its result back to the one below), prints each screen's visible text with the latest toast (when new) and
 * writes a screenshot under target/screens. The steps of -Dtaps=step,step,... are done in turn: id taps that view,
 * id#N taps item N of that list, grid or tab bar, id=text types text into that field (id=sms: the code the stand-in
 * last sent by SMS; a search field is then sent with its search key), back presses Back, swipe turns the screen's
 * pager one page on, allow or deny answers the system's permission dialog. A popup's or dialog's views are found before the screen's; a view that a finger could not reach
 * is named, not tapped.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppDriver {

    /** The activities open, the top one last; each with the intent that started it. */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private int step;
    private Toast toast;

    @Test
    public void run() throws Exception {
        Backend.start();
        AppTest.hostServices();
        Application app = RuntimeEnvironment.getApplication();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        follow();
        for (String taps : System.getProperty("taps", "").split(",")) {
            String tap = taps.trim();
            if (tap.isEmpty() || stack.isEmpty()) {
                continue;
            }
            System.out.println("== " + tap);
            if (tap.equals("swipe")) {
                ViewPager pager = find(current().getWindow().getDecorView(), ViewPager.class);
                if (pager == null) {
                    System.out.println("   (no pager on this screen)");
                } else {
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                }
            } else if (tap.equals("back")) {
                current().onBackPressed();
            } else if (tap.equals("allow") || tap.equals("deny")) {
                answerPermission(tap.equals("allow"));
            } else {
                act(tap);
            }
            follow();
        }
    }

    /** A tap, an item tap or typing, on the view with the step's id. */
    private void act(String tap) {
        String[] typed = tap.split("=", 2);
        String[] item = typed[0].split("#", 2);
        Application app = RuntimeEnvironment.getApplication();
        View view = findView(app.getResources().getIdentifier(item[0], "id", app.getPackageName()));
        String why = view == null ? item[0] + " is not on this screen" : AppTest.untappable(view);
        if (why != null) {
            System.out.println("   (" + why + ")");
        } else if (typed.length == 2) {
            TextView field = (TextView) view;
            field.setText(typed[1].equals("sms") ? Backend.get().lastSms() : typed[1]);
            if ((field.getImeOptions() & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_SEARCH) {
                // a search field is sent with the keyboard's search key
                field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            }
        } else if (item.length == 2) {
            AppTest.tapItem(view, Integer.parseInt(item[1]));
        } else {
            view.performClick();
        }
    }

    private View findView(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View view = popup != null && popup.isShowing() ? popup.getContentView().findViewById(id) : null;
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (view == null && dialog != null && dialog.isShowing()) {
            view = dialog.findViewById(id);
        }
        return view != null ? view : current().findViewById(id);
    }

    private Activity current() {
        return stack.peekLast().get();
    }

    /**
     * Lets time pass; closes the finished activities, handing each one's result to the activity below; opens each
     * activity the app starts, until none is left to open.
     */
    private void follow() throws Exception {
        while (true) {
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                Thread.sleep(20);
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (!stack.isEmpty() && current().isFinishing()) {
                ActivityController<? extends Activity> done = stack.removeLast();
                Activity finished = done.get();
                done.pause().stop().destroy();
                if (!stack.isEmpty()) {
                    try {
                        shadowOf(current()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                                shadowOf(finished).getResultIntent());
                    } catch (RuntimeException notForResult) {
                        // it was started without asking for its result
                    }
                    if (next == null) {
                        stack.peekLast().restart().resume();
                    }
                }
            }
            if (stack.isEmpty() && next == null) {
                System.out.println("== the app has closed");
                return;
            }
            if (!stack.isEmpty()) {
                show();
            }
            if (next == null) {
                return;
            }
            open(next);
        }
    }

    /** The user's answer to the system's permission dialog that the screen asked for. */
    private void answerPermission(boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(current()).getLastRequestedPermission();
        if (request == null) {
            System.out.println("   (no permission was asked for)");
            return;
        }
        int[] results = new int[request.requestedPermissions.length];
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        current().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private void open(Intent intent) throws Exception {
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            System.out.println("== the system asks: allow " + Arrays.toString(shadowOf(current()).getLastRequestedPermission().requestedPermissions)
                    + "? (allow or deny)");
            return;
        }
        ComponentName component = intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
        if (component == null || !component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            System.out.println("== (not an activity of this app: " + intent + ")");
            return;
        }
        if (!stack.isEmpty()) {
            stack.peekLast().pause().stop();
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
        stack.addLast(Robolectric.buildActivity(type, intent).setup());
    }

    private void show() throws Exception {
        Activity activity = current();
        String name = activity.getClass().getSimpleName();
        System.out.println("== screen " + (++step) + ": " + name);
        View decor = activity.getWindow().getDecorView();
        print(decor);
        View top = null;
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (popup != null && popup.isShowing()) {
            System.out.println("   -- popup:");
            top = popup.getContentView();
        } else if (dialog != null && dialog.isShowing()) {
            System.out.println("   -- dialog:");
            top = dialog.getWindow().getDecorView();
        }
        if (top != null) {
            print(top);
        }
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != toast) {
            toast = ShadowToast.getLatestToast();
            System.out.println("   -- toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            decor.draw(canvas);
            if (top != null) {
                int[] at = new int[2];
                top.getLocationOnScreen(at);
                canvas.drawARGB(0x80, 0, 0, 0);
                if (at[0] == 0 && at[1] == 0 && top.getHeight() < decor.getHeight()) {
                    // a dialog window: centred, as Android shows it
                    at[0] = (decor.getWidth() - top.getWidth()) / 2;
                    at[1] = (decor.getHeight() - top.getHeight()) / 2;
                }
                canvas.translate(at[0], at[1]);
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
