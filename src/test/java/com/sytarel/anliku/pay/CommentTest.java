/*
 * Tests the course notes screen, CommentListActivity, and the editor it starts,
 * CommentEditActivity. Notes are posted with the app's sbComment request through post() and then
 * approved or featured directly in Backend. The list is opened with open() as a detail page would,
 * giving hasBuy 1 or 0. Rows are read by adapter position with row(). Writing follows the order
 * tap rl_comment, build the editor from the captured intent, submit, then hand its result back to
 * the list by hand.
 */
package com.sytarel.anliku.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sytarel.anliku.AppTest;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.discover.CommentEditActivity;
import com.sytarel.anliku.activity.discover.CommentListActivity;
import com.sytarel.anliku.mdlibrary.myView.title.MyTitle;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.stub.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Reading a course's learning notes (featured, then all, page by page) and writing one (pending until approved). */
public class CommentTest extends AppTest {

    /** Setup: the logged-in user posts a note through the app's own request; returns its jbid in the stand-in. */
    private static String post(String jbid, String content) {
        // Relies on Backend appending each new note at the end of its comments list.
        request(sent -> DiscoverRequestHelper.getInstance().sbComment(jbid, content, sent));
        JsonArray all = Backend.get().list("comments");
        return all.get(all.size() - 1).getAsJsonObject().get("jbid").getAsString();
    }

    /** The notes screen as a detail page opens it. */
    private static CommentListActivity open(String jbid, int hasBuy) {
        // hasBuy decides whether the write bar is enabled: 1 here enables it, 0 in the last test
        // disables it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class)
                .putExtra("jbid", jbid).putExtra("hasBuy", hasBuy);
        return Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
    }

    /** The text of view id in row n of the list. */
    private static String row(RecyclerView list, int n, int id) {
        list.scrollToPosition(n);
        // Polls instead of idling once, so the holder exists even if layout takes more than one
        // pass.
        waitFor(() -> list.findViewHolderForAdapterPosition(n) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(n).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void notesShowTheFeaturedOnesThenAllPageByPage() {
        loginAs("13800000002");
        for (int i = 1; i <= 12; i++) {
            // Twelve notes are posted, and only the first (i == 1) is made featured.
            Backend.get().approveComment(post("601", "心得" + i), i == 1);
        }
        CommentListActivity activity = open("601", 1);
        RecyclerView list = activity.findViewById(R.id.list);
        // The counts trace as: 13 = two headers, featured 心得1 and a first page of ten, 心得12 down
        // to 心得3. The pull then adds only 心得2, so the featured note is not repeated in the paged
        // part although the header counts all 12.
        waitFor(() -> list.getAdapter().getItemCount() == 13);

        assertEquals("精选学习心得", row(list, 0, R.id.playback_column_title_tv));
        assertEquals("心得1", row(list, 1, R.id.tv_content));
        assertEquals("李老师", row(list, 1, R.id.tv_name));
        assertEquals("全部学习心得(12)", row(list, 2, R.id.playback_column_title_tv));
        assertEquals("心得12", row(list, 3, R.id.tv_content));

        pullUp(list);
        waitFor(() -> list.getAdapter().getItemCount() == 14);
        assertEquals("心得2", row(list, 13, R.id.tv_content));
        assertTrue(activity.findViewById(R.id.rl_comment).isEnabled());
        assertEquals("您有什么想说的快来发表吧", ((TextView) activity.findViewById(R.id.tv_comment)).getText().toString());
    }

    @Test
    public void aNoteWaitsForApprovalAndAnEmptyOneCantBeSent() {
        loginAs("13800000001");
        // One note is approved and one is left pending. The list shows 2 rows (a header and 先定目标),
        // so pending notes are not listed.
        Backend.get().approveComment(post("601", "先定目标"), false);
        post("601", "还在审核");
        CommentListActivity activity = open("601", 1);
        RecyclerView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("先定目标", row(list, 1, R.id.tv_content));

        tap(activity.findViewById(R.id.rl_comment));
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        // The list starts the editor for result with request code 1; the result is delivered back
        // below.
        assertEquals(1, edit.requestCode);
        CommentEditActivity editor = Robolectric.buildActivity(CommentEditActivity.class, edit.intent).setup().get();
        TextView submit = ((MyTitle) editor.findViewById(R.id.my_title)).getRightTextView();
        EditText note = editor.findViewById(R.id.et_comment);
        // Submit stays disabled while the field is empty and also when it holds only spaces.
        assertFalse(submit.isEnabled());
        note.setText("   ");
        assertFalse(submit.isEnabled());
        note.setText("再分工");
        tap(submit);
        waitFor(editor::isFinishing);

        assertEquals("学习心得已提交，待审核后公示", ShadowToast.getTextOfLatestToast());
        JsonArray all = Backend.get().list("comments");
        JsonObject sent = all.get(all.size() - 1).getAsJsonObject();
        assertEquals("再分工", sent.get("content").getAsString());
        // is_verify 0 is the pending state in which a note stays hidden from the list.
        assertEquals(0, sent.get("is_verify").getAsInt());

        // once approved, the list shows it on the editor's result
        Backend.get().approveComment(sent.get("jbid").getAsString(), false);
        // Robolectric does not route the editor's finish to the list, so the result is delivered
        // by hand. The list then reloads and the newly approved note is the newest, at row 1.
        shadowOf(activity).receiveResult(edit.intent, shadowOf(editor).getResultCode(), null);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("再分工", row(list, 1, R.id.tv_content));
    }

    @Test
    public void beforeBuyingNoNoteCanBeWritten() {
        // No login and hasBuy 0: the write bar is disabled with the buy-first hint.
        CommentListActivity activity = open("601", 0);
        assertFalse(activity.findViewById(R.id.rl_comment).isEnabled());
        assertEquals("购买后才可以发表学习心得哦~", ((TextView) activity.findViewById(R.id.tv_comment)).getText().toString());
    }
}
