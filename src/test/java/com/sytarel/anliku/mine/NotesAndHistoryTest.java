/*
 * Robolectric tests of two of the user's own screens: the learning-notes list
 * (PersonCommentActivity) and the watch-history list (PersonHistoryActivity). Each test logs in
 * and seeds Backend through the app's own requests (sbComment, setVideoReport). It then opens the
 * screen with open() and polls until the RecyclerView adapter reaches the expected count. Rows are
 * read with text() and tapped through tapAndCheck, which finds the tappable view with row() and
 * waits on waitForAnswer() for the rights check. Only then does it read the toast, dialog or
 * started activity that the check produced. PurchasesTest reuses open() and text().
 */
package com.sytarel.anliku.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.sytarel.anliku.AppTest;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.discover.ColumnDetailsActivity;
import com.sytarel.anliku.activity.discover.ImageTextDetailsActivity;
import com.sytarel.anliku.activity.discover.VideoDetailsActivity;
import com.sytarel.anliku.activity.person.PersonCommentActivity;
import com.sytarel.anliku.activity.person.PersonHistoryActivity;
import com.sytarel.anliku.mdlibrary.utils.ProgressDialogUtils;
import com.sytarel.anliku.mdlibrary.utils.TimeUtils;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.stub.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** My learning notes, my watch history, and the rights check they make before opening an item. */
public class NotesAndHistoryTest extends AppTest {

    /**
     * Builds the activity with an explicit intent naming the same class and runs setup(), so it is
     * created, started and resumed before it is returned; the intent carries no extras.
     */
    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    static String text(View root, int id) {
        // Takes the view's current text with a cast to TextView; the id must name a TextView or a
        // subclass of one inside root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Row n of the list (scrolled to), the view its adapter listens on: a swipe list wraps it in its menu layout. */
    static View row(RecyclerView list, int n) {
        list.scrollToPosition(n);
        // Runs the pending main-looper work so the scroll lays out the holder; without it
        // findViewHolderForAdapterPosition can still be null for rows that were off screen.
        shadowOf(Looper.getMainLooper()).idle();
        // The lookup of R.id.list_item goes inside itemView rather than using itemView itself, so
        // the tap lands on the view whose click the adapter handles.
        return list.findViewHolderForAdapterPosition(n).itemView.findViewById(R.id.list_item);
    }

    /** Waits until the screen's wait dialog has closed: the answer it waited for has arrived. */
    static void waitForAnswer() {
        // The predicate is false only while a ProgressDialogUtils dialog is still showing. If none
        // was ever shown it is true at once, so this relies on the tap having shown the dialog
        // synchronously.
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof ProgressDialogUtils && d.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Taps row n and waits for the rights check to answer; returns the screen it opened. */
    static Intent tapAndCheck(Activity a, RecyclerView list, int n) {
        // Clears earlier toasts so getTextOfLatestToast afterwards can only be the answer to this
        // tap.
        ShadowToast.reset();
        tap(row(list, n));
        waitForAnswer();
        // Robolectric returns null here when the check opened nothing, as happens for the toast
        // and dialog outcomes.
        return shadowOf(a).getNextStartedActivity();
    }

    /** The dialog shows a text containing these words. */
    static boolean says(Dialog dialog, String words) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText searches the whole decor view, so the title, message and buttons all
        // count, and a match only needs to contain the words.
        dialog.getWindow().getDecorView().findViewsWithText(found, words, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void notesShowTheirReviewStateAndOpenByTheItemsState() {
        loginAs("13800000001");
        // Four notes are posted in this order. The list shows newest first, so rows 0 to 3 are
        // items 7501, 7502, 1002 and 3002, which the taps below rely on.
        request(sent -> DiscoverRequestHelper.getInstance().sbComment("3002", "反馈要具体", sent));
        request(sent -> DiscoverRequestHelper.getInstance().sbComment("1002", "开会前先想清楚目的", sent));
        request(sent -> DiscoverRequestHelper.getInstance().sbComment("7502", "回放讲得很实在", sent));
        request(sent -> DiscoverRequestHelper.getInstance().sbComment("7501", "这篇值得反复读", sent));
        PersonCommentActivity a = open(PersonCommentActivity.class);
        RecyclerView list = a.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 4);

        View first = list.getChildAt(0);
        assertEquals("已删除的图文", text(first, R.id.playback_column_title_tv));
        assertEquals("这篇值得反复读", text(first, R.id.tv_comment));
        assertEquals("审核中", text(first, R.id.tv_state));
        JsonArray all = Backend.get().list("comments");
        // The last entry in Backend's comments is the newest note (7501), which is row 0; its time
        // goes through the same formatter the row uses.
        long written = all.get(all.size() - 1).getAsJsonObject().get("time").getAsLong();
        assertEquals(TimeUtils.getNewChatTime(written), text(first, R.id.tv_price));

        // Row 0 (7501) is a deleted item: the check answers with a toast and starts nothing.
        tapAndCheck(a, list, 0);
        assertEquals("抱歉，该资源已删除", ShadowToast.getTextOfLatestToast());
        tapAndCheck(a, list, 1);
        assertEquals("抱歉，该资源已下架", ShadowToast.getTextOfLatestToast());
        // free to everyone: opens without a purchase
        Intent free = tapAndCheck(a, list, 2);
        assertEquals(ImageTextDetailsActivity.class.getName(), free.getComponent().getClassName());
        assertEquals("1002", free.getStringExtra("jbid"));
        // not bought, and not sold on its own: a notice with only 取消
        tapAndCheck(a, list, 3);
        assertTrue(says(ShadowDialog.getLatestDialog(), "您的该课程权益已失效"));
        // Without 确定 the notice gives no way on to the column, unlike the history case below.
        assertFalse(says(ShadowDialog.getLatestDialog(), "确定"));
        tapText(ShadowDialog.getLatestDialog(), "取消");
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void historyResumesOwnedLessonsAndOffersTheColumnOtherwise() {
        String uid = loginAs("13800000001");
        // Seconds, matching the second-based start and end times that setVideoReport takes.
        long now = System.currentTimeMillis() / 1000;
        // Records 450 as the watched position on lesson 3002 of column 601. With the 900 total
        // shown in the row, 450/900 gives the asserted progress of 50.
        request(sent -> DiscoverRequestHelper.getInstance().setVideoReport("601", "3002", now - 600, now - 300, 0, 450, sent));
        PersonHistoryActivity a = open(PersonHistoryActivity.class);
        RecyclerView list = a.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("第2讲 如何给下属反馈", text(row, R.id.playback_column_title_tv));
        assertEquals("已观看到" + TimeUtils.getTimeString(450) + "/共" + TimeUtils.getTimeString(900), text(row, R.id.tv_price));
        assertEquals(50, ((ProgressBar) row.findViewById(R.id.pb)).getProgress());

        // not bought: the rights have lapsed, the column is offered
        tapAndCheck(a, list, 0);
        assertTrue(says(ShadowDialog.getLatestDialog(), "您的该课程权益已失效"));
        tapText(ShadowDialog.getLatestDialog(), "确定");
        Intent column = shadowOf(a).getNextStartedActivity();
        assertEquals(ColumnDetailsActivity.class.getName(), column.getComponent().getClassName());
        assertEquals("601", column.getStringExtra("jbid"));

        // After the grant, the same tap passes the rights check and opens the player instead of
        // the lapsed-rights dialog.
        Backend.get().grant(uid, "601");
        Intent play = tapAndCheck(a, list, 0);
        assertEquals(VideoDetailsActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("3002", play.getStringExtra("jbid"));
        assertEquals("601", play.getStringExtra("packageId"));
        // startNode is the same 50 as the progress bar, not the 450 watched.
        assertEquals(50.0, play.getDoubleExtra("startNode", 0), 0);
    }

    @Test
    public void noHistoryShowsTheEmptyView() {
        loginAs("13800000002");
        PersonHistoryActivity a = open(PersonHistoryActivity.class);
        RecyclerView list = a.findViewById(R.id.list);
        // An empty history hides the list and shows rl_empty; the wait is on the list's visibility
        // because no row count ever arrives.
        waitFor(() -> list.getVisibility() == View.GONE);
        assertTrue(a.findViewById(R.id.rl_empty).isShown());
    }
}
