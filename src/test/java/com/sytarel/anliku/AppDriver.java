package com.sytarel.anliku;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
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
 * id#N taps item N of that list, grid or tab bar at its middle, or picks row N of that wheel, id=text types text into
 * that field (id=sms: the code the stand-in last sent by SMS; a search field is then sent with its search key), back
 * presses Back, swipe turns the screen's pager one page on, down or up (down:id, up:id) drags the scrolling view under
 * the screen's middle (or that one) one screen on or back, swipe:id#N drags row N of that swipe-menu list open;
 * android:id names a view of the platform's (a dialog's buttons: android:button1); allow or deny answers the system's
 * permission dialog. Of the copies of an id, the top dialog's or popup's come first and the one a finger could tap is
 * taken; a view that a finger could not reach (covered, off the page or off the screen) is named, not tapped. Once the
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
                // to the window on top: the dialog or popup shown, else the screen
                for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                    AppTest.windows(current()).get(0).dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
                }
            } else if (tap.equals("down") || tap.equals("up")) {
                View top = AppTest.windows(current()).get(0);
                View view = AppTest.under(top, top.getWidth() / 2, top.getHeight() / 2,
                        v -> v.canScrollVertically(1) || v.canScrollVertically(-1));
                if (view == null) {
                    System.out.println("   (nothing scrolls under the screen's middle)");
                } else {
                    drag(view, tap.equals("down"));
                }
            } else if (tap.equals("allow") || tap.equals("deny")) {
                answerPermission(tap.equals("allow"));
            } else {
                act(tap);
            }
            follow();
        }
    }

    /** A tap, an item tap, typing, a scroll or a row swipe, on the view with the step's id. */
    private void act(String tap) {
        String[] verb = tap.split(":", 2);
        String move = verb.length == 2 && Arrays.asList("down", "up", "swipe").contains(verb[0]) ? verb[0] : "";
        String[] typed = (move.isEmpty() ? tap : verb[1]).split("=", 2);
        String[] item = typed[0].split("#", 2);
        Application app = RuntimeEnvironment.getApplication();
        View view = findView(app.getResources().getIdentifier(item[0], "id", app.getPackageName()));
        String why = view == null ? item[0] + " is not on this screen"
                : move.equals("swipe") && !(view instanceof RecyclerView && item.length == 2) ? "swipe takes a list's row: swipe:list#N"
                : AppTest.untappable(view);
        if (why != null) {
            System.out.println("   (" + why + ")");
        } else if (!move.isEmpty() && !move.equals("swipe")) {
            drag(view, move.equals("down"));
        } else if (item.length == 2) {
            try {
                if (move.equals("swipe")) {
                    AppTest.swipeRow((RecyclerView) view, Integer.parseInt(item[1]));
                } else {
                    AppTest.tapItem(view, Integer.parseInt(item[1]));
                }
            } catch (AssertionError refused) {
                System.out.println("   (" + refused.getMessage() + ")");
            }
        } else if (typed.length == 2) {
            TextView field = (TextView) view;
            field.setText(typed[1].equals("sms") ? Backend.get().lastSms() : typed[1]);
            if ((field.getImeOptions() & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_SEARCH) {
                // a search field is sent with the keyboard's search key
                field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            }
        } else {
            if (!view.isEnabled()) {
                System.out.println("   (" + tap + " is disabled: the tap does nothing)");
            }
            AppTest.tap(view);
        }
    }

    /**
     * The copy of the view with that id that a finger could tap, the top window's first; else (to name why not) the
     * first shown copy, or the first.
     */
    private View findView(int id) {
        List<View> copies = new ArrayList<>();
        for (View window : AppTest.windows(current())) {
            copies(window, id, copies);
        }
        View named = null;
        for (View copy : copies) {
            if (AppTest.untappable(copy) == null) {
                return copy;
            }
            named = named == null || !named.isShown() && copy.isShown() ? copy : named;
        }
        return named;
    }

    private static void copies(View view, int id, List<View> out) {
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                copies(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    /** A finger drags across the view from its bottom to its top (down: the content moves on) or back, holds, lets go. */
    private static void drag(View view, boolean down) {
        Rect seen = new Rect();
        view.getGlobalVisibleRect(seen);
        float x = seen.exactCenterX();
        float from = down ? seen.bottom - 1 : seen.top + 1;
        float to = down ? seen.top + 1 : seen.bottom - 1;
        View root = view.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        // held still before it lets go: no fling
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, to, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 1010, MotionEvent.ACTION_UP, x, to, 0));
    }

    /** The shown popup's or dialog's window on top of the current screen; else null. */
    private View top() {
        View top = AppTest.windows(current()).get(0);
        return top == current().getWindow().getDecorView() ? null : top;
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
            AppTest.cover(stack.peekLast());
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
        View top = top();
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
        // read after the frame is drawn: what moves as it draws (a pager turning) has come to rest
        print(decor);
        if (top != null) {
            boolean popup = ((WindowManager.LayoutParams) top.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
            System.out.println(popup ? "   -- popup:" : "   -- dialog:");
            print(top);
        }
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != toast) {
            toast = ShadowToast.getLatestToast();
            System.out.println("   -- toast: " + ShadowToast.getTextOfLatestToast());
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
