package com.sytarel.anliku;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The start (not part of the test suite): plays the host's part under Robolectric. It starts the backend stand-in,
 * launches the manifest's launcher activity, follows the activities the app starts as Android would (a finished
 * activity hands its result back to the one below), prints each screen's visible text with the latest toast (when new) and
 * writes a screenshot under target/screens. The steps of -Dtaps=step,step,... are done in turn: id taps that view,
 * id#N taps item N of that list, grid or tab bar, id=text types text into that field (id=sms: the code the stand-in
 * last sent by SMS; a search field is then sent with its search key), back presses Back, swipe turns the screen's
 * pager one page on; android:id names a view of the platform's (a dialog's buttons: android:button1);
 * allow or deny answers the system's permission dialog. A popup's or
 * dialog's views are found before the screen's; a view that a finger could not reach is named, not tapped. Once the
 * app has closed, the next step launches it again, as its icon would. -Dlatest=VERSION has the stand-in announce that
 * app version (the update offer); -Dhomead=2 has it head the home screen with its video instead of its banner (1).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppDriver {

    /** The activities open, the top one last; each with the intent that started it. */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** Activities the app started that are not open yet, in the order it started them. */
    private final List<Intent> started = new ArrayList<>();
    /** Open activities that have not come to the top yet. */
    private final Set<Activity> hidden = new HashSet<>();
    private int step;
    private Toast toast;

    @Test
    public void run() throws Exception {
        Backend.start();
        if (System.getProperty("latest") != null) {
            Backend.get().announceVersion(System.getProperty("latest"), 0);
        }
        if (System.getProperty("homead") != null) {
            Backend.get().setHomeAd(Integer.parseInt(System.getProperty("homead")));
        }
        AppTest.hostServices();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launch);
        follow();
        for (String taps : System.getProperty("taps", "").split(",")) {
            String tap = taps.trim();
            if (tap.isEmpty()) {
                continue;
            }
            if (stack.isEmpty()) {
                System.out.println("== the app is launched again");
                open(launch);
                follow();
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
                Dialog dialog = ShadowDialog.getLatestDialog();
                for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                    KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
                    if (dialog != null && dialog.isShowing() && owner(dialog.getContext()) == current()) {
                        dialog.dispatchKeyEvent(key);
                    } else {
                        current().dispatchKeyEvent(key);
                    }
                }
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
            if (!view.isEnabled()) {
                System.out.println("   (" + tap + " is disabled: the tap does nothing)");
            }
            AppTest.tap(view);
        }
    }

    /** The view with that id in the shown popup or dialog, else on the screen: a shown one before a hidden one. */
    private View findView(int id) {
        View top = top();
        View view = top != null ? shown(top, id) : null;
        return view != null ? view : shown(current().getWindow().getDecorView(), id);
    }

    private static View shown(View root, int id) {
        View found = root.findViewById(id);
        if (found == null || found.isShown()) {
            return found;
        }
        return shownIn(root, id, found);
    }

    /** The first shown view with that id under root; else the given one. */
    private static View shownIn(View root, int id, View otherwise) {
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shownIn(((ViewGroup) root).getChildAt(i), id, null);
                if (found != null) {
                    return found;
                }
            }
        }
        return otherwise;
    }

    /** The shown popup's or dialog's view, when it belongs to the current screen; else null. */
    private View top() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && owner(popup.getContentView().getContext()) == current()) {
            return popup.getContentView();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && owner(dialog.getContext()) == current()) {
            return dialog.getWindow().getDecorView();
        }
        return null;
    }

    /** The activity a context belongs to (a dialog's or popup's context wraps its activity's). */
    private static Activity owner(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private Activity current() {
        return stack.peekLast().get();
    }

    /**
     * Lets time pass (up to 10 s, less once the screen has changed and then stayed so for half a second, or an
     * activity started or finished); closes the finished activities, handing each one's result to the activity below;
     * opens each activity the app starts, until none is left to open.
     */
    private void follow() throws Exception {
        while (true) {
            String before = null;
            boolean changed = false;
            for (int i = 0; i < 20 && started.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                Thread.sleep(50);
                if (current().isFinishing() || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
                    break;
                }
                String now = looks();
                if (before != null && !now.equals(before)) {
                    changed = true;
                } else if (changed) {
                    break;
                }
                before = now;
            }
            Intent next = nextStarted();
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
                        stack.peekLast().restart().resume().visible();
                        hidden.remove(current());
                        next = nextStarted();
                    }
                }
            }
            if (stack.isEmpty() && next == null) {
                System.out.println("== the app has closed");
                return;
            }
            if (!stack.isEmpty() && !hidden.contains(current())) {
                show();
            }
            if (next == null) {
                return;
            }
            open(next);
        }
    }

    /** The next activity the app started and the start has not opened, or null. */
    private Intent nextStarted() {
        // the shadow hands out the latest start first; they open in the order they were started
        int at = started.size();
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started.add(at, intent);
        }
        return started.isEmpty() ? null : started.remove(0);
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
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        // one started together with another beneath it is created, and resumed only once it comes to the top
        if (started.isEmpty()) {
            stack.addLast(controller.setup());
        } else {
            stack.addLast(controller.create().start().postCreate(null));
            hidden.add(current());
        }
    }

    /** What the screen shows: its shown views with their text, the popup's or dialog's and the latest toast. */
    private String looks() {
        StringBuilder out = new StringBuilder();
        looks(current().getWindow().getDecorView(), out);
        View top = top();
        if (top != null) {
            looks(top, out);
        }
        return out.append(ShadowToast.getLatestToast()).toString();
    }

    private static void looks(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(view.getClass().getSimpleName()).append(view instanceof TextView ? ((TextView) view).getText() : "").append(';');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                looks(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private void show() throws Exception {
        Activity activity = current();
        String name = activity.getClass().getSimpleName();
        System.out.println("== screen " + (++step) + ": " + name);
        View decor = activity.getWindow().getDecorView();
        print(decor);
        View top = top();
        if (top != null) {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            System.out.println(popup != null && top == popup.getContentView() ? "   -- popup:" : "   -- dialog:");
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
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        if (!view.isShown() || at[0] >= view.getResources().getDisplayMetrics().widthPixels || at[0] + view.getWidth() <= 0) {
            // hidden, or beside the screen (a pager's other pages)
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 || text.getHint() == null ? text.getText() : "(" + text.getHint() + ")";
            if (shown.length() > 0) {
                String id = view.getId() > 0x7f000000 ? view.getResources().getResourceEntryName(view.getId()) + ": "
                        : view.getId() >>> 24 == 1 ? "android:" + view.getResources().getResourceEntryName(view.getId()) + ": " : "";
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
