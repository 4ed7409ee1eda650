package com.sytarel.anliku;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.sytarel.anliku.activity.MainActivity;
import com.sytarel.anliku.app.MyApplication;
import com.sytarel.anliku.mdlibrary.UserDataManeger;
import com.sytarel.anliku.mdlibrary.okhttp.OkHttpClientManager;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.network.request.AccountRequestHelper;
import com.sytarel.anliku.network.response.LoginResponse;
import com.sytarel.anliku.stub.Backend;
import com.sytarel.anliku.utils.LoginUtils;
import com.sytarel.anliku.videoPlay.PlayerControlService;
import com.zyyoona7.wheel.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * Base of the tests: the backend stand-in runs once per JVM on 127.0.0.1 and is reset to its seed before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    /** Each test ends once the app's requests are answered, so that no late answer lands in the next test. */
    @After
    public void awaitRequests() {
        settle();
    }

    /** Waits until the app's requests are answered. */
    protected static void settle() {
        Dispatcher requests;
        try {
            Field client = OkHttpClientManager.class.getDeclaredField("mOkHttpClient");
            client.setAccessible(true);
            requests = ((OkHttpClient) client.get(null)).dispatcher();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        for (int i = 0; i < 2; i++) {
            // an answer handled on the main looper may send the next request
            waitFor(() -> requests.runningCallsCount() + requests.queuedCallsCount() == 0);
        }
    }

    @Before
    public void resetBackend() {
        Backend.get().reset();
        hostServices();
    }

    /**
     * The host's part that Robolectric leaves out: a bindService gets the binder of the manifest's service, created as
     * Android would create it, and connects at once, as a service running in the app's own process does on a phone
     * (before any answer of the network arrives).
     */
    static void hostServices() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName(app, PlayerControlService.class);
        IBinder binder = Robolectric.buildService(PlayerControlService.class).create().get().onBind(new Intent());
        shadowOf(app).setComponentNameAndServiceForBindService(name, binder);
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
        // the manifest's normal permissions, granted at install
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        // a storage with room (4 KB blocks: 1 GB, half free)
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 262144, 131072, 131072);
    }

    /**
     * Taps the view as a finger would: only a view that is shown, has a size and lies on the screen; anything else
     * fails the test (a disabled view takes the tap and does nothing). Then runs what the tap posted.
     */
    protected static void tap(View view) {
        String why = untappable(view);
        if (why != null) {
            throw new AssertionError(why);
        }
        if (view.isEnabled()) {
            // a disabled view takes the touch and does nothing
            view.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Why a finger can't tap the view (not shown, no size, off the screen, covered), or null when it can. */
    static String untappable(View view) {
        String name = view.getId() > 0x7f000000 ? view.getResources().getResourceEntryName(view.getId())
                : view.getClass().getSimpleName();
        if (!view.isShown()) {
            return name + " is not shown";
        }
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return name + " has no size";
        }
        Rect seen = new Rect();
        DisplayMetrics screen = view.getResources().getDisplayMetrics();
        if (!view.getGlobalVisibleRect(seen) || !seen.intersect(0, 0, screen.widthPixels, screen.heightPixels)) {
            return name + " lies off the screen";
        }
        // a dialog or popup of its screen above its window, or another view taking taps where the finger lands
        Activity activity = owner(view.getContext());
        View hit = under(view.getRootView(), seen.centerX(), seen.centerY(), View::isClickable);
        if (activity != null && windows(activity).get(0) != view.getRootView()
                || hit != null && !holds(view, hit) && !holds(hit, view)) {
            return name + " is covered";
        }
        return null;
    }

    /**
     * The shown windows of the activity, the top one first: its dialogs and popups (all modal here: the top one takes
     * every touch) in the order shown, then its own.
     */
    static List<View> windows(Activity activity) {
        List<View> windows = new ArrayList<>();
        View own = activity.getWindow().getDecorView();
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (window != own && window.isShown() && owner(window.getContext()) == activity) {
                windows.add(0, window);
            }
        }
        windows.add(own);
        return windows;
    }

    /** The activity a context belongs to (a dialog's or popup's context wraps its activity's), or null. */
    static Activity owner(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** The deepest shown view under the point (x, y) of the view's window that takes it, the topmost first; or null. */
    static View under(View view, int x, int y, Predicate<View> takes) {
        Rect seen = new Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(seen) || !seen.contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = under(((ViewGroup) view).getChildAt(i), x, y, takes);
                if (found != null) {
                    return found;
                }
            }
        }
        return takes.test(view) ? view : null;
    }

    /** Whether the view is v or holds it. */
    private static boolean holds(View view, View v) {
        while (v != view && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return v == view;
    }

    /** Scrolls the view's scrolling parents as a finger would, until the view is on the screen. */
    protected static void scrollTo(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps item n of a list, grid or tab bar as a finger would, on the view at the item's middle (a list is scrolled to
     * the item first); picks row n of a wheel; for any other view group (a scroll view: its content's), its child n
     * that takes taps (scrolled to first).
     */
    protected static void tapItem(View list, int n) {
        if (list instanceof RecyclerView) {
            RecyclerView recycler = (RecyclerView) list;
            recycler.scrollToPosition(n);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(n);
            if (holder == null) {
                throw new AssertionError("no item " + n);
            }
            tap(middle(holder.itemView));
        } else if (list instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            adapterView.setSelection(n);
            shadowOf(Looper.getMainLooper()).idle();
            View item = adapterView.getChildAt(n - adapterView.getFirstVisiblePosition());
            if (item == null) {
                throw new AssertionError("no item " + n);
            }
            if (middle(item).isClickable()) {
                // a view in the row takes the tap, not the list
                tap(middle(item));
                return;
            }
            String why = untappable(item);
            if (why != null) {
                throw new AssertionError(why);
            }
            adapterView.performItemClick(item, n, adapterView.getItemIdAtPosition(n));
            shadowOf(Looper.getMainLooper()).idle();
        } else if (list instanceof TabLayout) {
            tap(((TabLayout) list).getTabAt(n).view);
        } else if (list instanceof WheelView) {
            pick((WheelView<?>) list, n);
        } else {
            View child = item((ViewGroup) (list instanceof HorizontalScrollView ? ((ViewGroup) list).getChildAt(0) : list), n);
            scrollTo(child);
            tap(child);
        }
    }

    /** The view a finger lands on at the middle of the item: the deepest one there that takes taps, else the item. */
    private static View middle(View item) {
        Rect seen = new Rect();
        item.getGlobalVisibleRect(seen);
        View hit = under(item, seen.centerX(), seen.centerY(), View::isClickable);
        return hit != null ? hit : item;
    }

    /** Drags the wheel as a finger would until row n stands in its middle, holds it there and lets go. */
    private static void pick(WheelView<?> wheel, int n) {
        String why = untappable(wheel);
        if (why != null) {
            throw new AssertionError(why);
        }
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        long t = down;
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // on until row n is in the middle, or the wheel has stopped turning (no such row)
        for (int still = 0; wheel.getSelectedItemPosition() != n && still < wheel.getHeight(); still += 2) {
            int at = wheel.getSelectedItemPosition();
            y += at < n ? -2 : 2;
            wheel.dispatchTouchEvent(MotionEvent.obtain(down, t += 100, MotionEvent.ACTION_MOVE, x, y, 0));
            still = wheel.getSelectedItemPosition() != at ? 0 : still;
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, t + 100, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        if (wheel.getSelectedItemPosition() != n) {
            throw new AssertionError("no row " + n);
        }
    }

    /** Drags a finger down (or up) across the SpringView and lets go: a pull to refresh (or to load more). */
    protected static void pull(View springView, boolean down) {
        int h = springView.getHeight();
        float from = down ? 10 : h - 10;
        float to = down ? h - 10 : 10;
        long t = SystemClock.uptimeMillis();
        springView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
        springView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, (from + to) / 2, 0));
        springView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, to, 0));
        springView.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, to, 0));
    }

    /** Scrolls the list to its end, then pulls its SpringView up past the load line. */
    protected static void pullUp(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> !list.canScrollVertically(1));
        pull((View) list.getParent(), false);
    }

    /** Drags row n of a swipe-menu list to the left as a finger would, and taps the menu button it uncovers. */
    protected static void swipeAndTap(RecyclerView list, int n, String button) {
        View row = swipeRow(list, n);
        ArrayList<View> found = new ArrayList<>();
        row.findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
        if (found.isEmpty()) {
            throw new AssertionError("the row has no " + button);
        }
        View menu = found.get(0);
        while (!menu.isClickable()) {
            menu = (View) menu.getParent();
        }
        tap(menu);
    }

    /** Drags row n of a swipe-menu list to the left as a finger would (the list scrolled to it first): its menu shows. */
    static View swipeRow(RecyclerView list, int n) {
        list.scrollToPosition(n);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(n);
        String why = holder == null ? "no item " + n : untappable(holder.itemView);
        if (why != null) {
            throw new AssertionError(why);
        }
        View row = holder.itemView;
        int[] at = new int[2];
        row.getLocationInWindow(at);
        int[] origin = new int[2];
        list.getLocationInWindow(origin);
        float y = at[1] - origin[1] + row.getHeight() / 2f;
        float x = list.getWidth() - 20;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 40, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x - 400, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return row;
    }

    /** Whether a shown TextView under v reads s. */
    protected static boolean showsText(View v, String s) {
        if (v instanceof TextView && v.isShown() && s.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (showsText(((android.view.ViewGroup) v).getChildAt(i), s)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A screen that another comes over, as Android stops it: paused, stopped and its window hidden (not drawn). */
    protected static void cover(ActivityController<? extends Activity> screen) {
        screen.pause().stop();
        screen.get().getWindow().getDecorView().setVisibility(View.INVISIBLE);
    }

    /** Child n of a view group, counting only the children that take taps (not dividers) when any does. */
    private static View item(android.view.ViewGroup group, int n) {
        List<View> items = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).hasOnClickListeners()) {
                items.add(group.getChildAt(i));
            }
        }
        for (int i = 0; items.isEmpty() && i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ViewPager) {
                // a banner: its pager turns to page n, and the page then shown is the item; a looping banner turns a
                // page at a time, as a finger swipes (a jump of a billion pages puts pages in the same place)
                ViewPager pager = (ViewPager) group.getChildAt(i);
                if (group instanceof BGABanner) {
                    ((BGABanner) group).setCurrentItem(n);
                } else {
                    pager.setCurrentItem(n, false);
                }
                shadowOf(Looper.getMainLooper()).idle();
                for (int p = 0; p < pager.getChildCount(); p++) {
                    if (pager.getChildAt(p).getLeft() == pager.getScrollX() && pager.getChildAt(p).hasOnClickListeners()) {
                        return pager.getChildAt(p);
                    }
                }
            }
        }
        return items.isEmpty() ? group.getChildAt(n) : items.get(n);
    }

    /** Taps the button with exactly this text in a dialog (its buttons are built in code, without ids). */
    protected static void tapText(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (text.equals(((TextView) view).getText().toString())) {
                tap(view);
                return;
            }
        }
        throw new AssertionError("no button " + text);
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
     * Setup for tests of logged-in screens: logs the phone in as the login screen does (the stand-in's SMS code read as
     * the phone would show it) over the main screen, which lies behind every login and keeps the user it then fetches.
     * The main screen is closed again and what it started is dropped. Returns the user's jbid.
     */
    protected static String loginAs(String phone) {
        request(sent -> AccountRequestHelper.getInstance().getSmsCode(phone, sent));
        LoginResponse login = request(done -> AccountRequestHelper.getInstance().LoginByPhone(phone, Backend.get().lastSmsCode(phone), done));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        LoginUtils.loginSuccessful(login, main.get());
        waitFor(() -> UserDataManeger.getInstance().getUserInfo() != null);
        settle();
        main.pause().stop().destroy();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return UserDataManeger.getInstance().getUserInfo().getJbid();
    }

    /** Setup through the app's own request layer (as the screens send it): sends the request, waits for its answer. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected static <T> T request(Consumer<MDBaseResponseCallBack> send) {
        AtomicReference<T> answer = new AtomicReference<>();
        send.accept(callback(answer));
        waitFor(() -> answer.get() != null);
        return answer.get();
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

    /**
     * Each test starts as a fresh process would: the Application's static state (home data, server time offset, push
     * token, play list) does not carry over from the test before.
     */
    @Before
    public void freshProcess() {
        MyApplication.findHome = null;
        MyApplication.diffTime = 0;
        MyApplication.deviceToken = null;
        MyApplication.list = null;
    }
}
