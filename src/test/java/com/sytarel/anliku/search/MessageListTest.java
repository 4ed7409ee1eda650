/*
 * Pages through the user's messages and taps three of them. Each must open its own kind of screen
 * and write a read mark to the stub backend's notification_reads. open builds a fresh screen and
 * waits for the first page, so calling it again shows what the server kept. Rows are found by jbid
 * through at, not by fixed positions.
 */
package com.sytarel.anliku.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.common.RegulationsActivity;
import com.sytarel.anliku.activity.discover.ImageTextDetailsActivity;
import com.sytarel.anliku.activity.discover.PersonMessageActivity;
import com.sytarel.anliku.activity.discover.PersonMessageDetailsActivity;
import com.sytarel.anliku.adapter.PersonMessageListAdapter;
import com.sytarel.anliku.bean.MessageInfo;
import com.sytarel.anliku.stub.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** The message list: paged by offset; a tap marks the message read and opens it by its type (the detail). */
public class MessageListTest extends ListScreenTest {

    /**
     * Both are replaced by each open, so the helpers always act on the newest screen.
     */
    private PersonMessageActivity activity;
    private RecyclerView list;

    private void open() {
        activity = Robolectric.buildActivity(PersonMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonMessageActivity.class)).setup().get();
        list = activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() >= 20);
    }

    private boolean unread(int n) {
        // A shown v_circle dot marks the row unread.
        return row(list, n).findViewById(R.id.v_circle).isShown();
    }

    /**
     * True when notification_reads holds a record pairing this user id with this notification id.
     */
    private boolean readOnServer(String uid, String jbid) {
        for (JsonElement e : Backend.get().list("notification_reads")) {
            if (e.getAsJsonObject().get("user_id").getAsString().equals(uid)
                    && e.getAsJsonObject().get("notification_id").getAsString().equals(jbid)) {
                return true;
            }
        }
        return false;
    }

    /** The row of the message with this jbid. */
    private int at(String jbid) {
        List<MessageInfo> data = ((PersonMessageListAdapter) list.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (jbid.equals(data.get(i).getJbid())) {
                return i;
            }
        }
        throw new AssertionError("no message " + jbid);
    }

    @Test
    public void messagesLoadPageByPageAndOpenByTheirType() {
        String uid = loginAs("13800000001");
        // The backend's total, so the expected row count follows whatever the stub holds.
        int all = Backend.get().list("notifications").size();
        open();
        // newest first, 20 a page
        assertEquals(20, list.getAdapter().getItemCount());
        // 7741 sits above 7740 in the list.
        assertTrue(at("7741") < at("7740"));
        pullUp(list);
        // the older ones and the end row
        waitFor(() -> list.getAdapter().getItemCount() == all + 1);
        assertEquals("系统欢迎来到安学", title(list, at("120")));
        assertTrue(row(list, all).findViewById(R.id.tv_no_more).isShown());

        // type 1: the detail screen, and the message is read
        int daily = at("7739");
        assertTrue(unread(daily));
        tapItem(list, daily);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonMessageDetailsActivity.class.getName(), detail.getComponent().getClassName());
        waitFor(() -> readOnServer(uid, "7739"));
        // Lets 600 ms pass on the main looper before the row's dot is checked again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(unread(daily));
        // The detail is built from the intent the tap started, to read what it shows for 7739.
        View shown = Robolectric.buildActivity(PersonMessageDetailsActivity.class, detail).setup().get().getWindow().getDecorView();
        assertEquals("【学习】每日一练第20天", textOf(shown, R.id.playback_column_title_tv));
        assertEquals("今天的职场技能案例已更新，花五分钟读一篇。", textOf(shown, R.id.tv_content));

        // type 2: the linked item; type 3: the page at its url
        tapItem(list, at("7740"));
        Intent item = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageTextDetailsActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("7702", item.getStringExtra("jbid"));
        tapItem(list, at("7741"));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegulationsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(Backend.get().baseUrl() + "/h5/invite", page.getStringExtra("loadUrl"));
        // Waits until both of these taps have written their read marks on the server.
        waitFor(() -> readOnServer(uid, "7741") && readOnServer(uid, "7740"));

        // the read marks are kept
        open();
        // The fresh screen reloads from the server, so 7739 stays read while 7738, never tapped,
        // is still unread.
        assertFalse(unread(at("7739")));
        assertTrue(unread(at("7738")));
    }

    private static String textOf(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }
}
