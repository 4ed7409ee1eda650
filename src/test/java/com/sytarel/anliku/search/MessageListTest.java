package com.sytarel.anliku.search;

import static org.junit.Assert.assertEquals;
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
import com.sytarel.anliku.stub.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** F2 the message list: paged by offset; a tap marks the message read and opens it by its type (F3 the detail). */
public class MessageListTest extends ListScreenTest {

    private PersonMessageActivity activity;
    private RecyclerView list;

    private void open() {
        activity = Robolectric.buildActivity(PersonMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonMessageActivity.class)).setup().get();
        list = activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() >= 20);
    }

    private boolean unread(int n) {
        return row(list, n).findViewById(R.id.v_circle).isShown();
    }

    private boolean readOnServer(String uid, String jbid) {
        for (JsonElement e : Backend.get().list("notification_reads")) {
            if (e.getAsJsonObject().get("user_id").getAsString().equals(uid)
                    && e.getAsJsonObject().get("notification_id").getAsString().equals(jbid)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void messagesLoadPageByPageAndOpenByTheirType() {
        String uid = loginAs("13800000001");
        open();
        // newest first, 20 a page
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("活动邀请好友得试听", title(list, 0));
        pullUp(list);
        // the 5 older ones and the end row
        waitFor(() -> list.getAdapter().getItemCount() == 26);
        assertEquals("系统欢迎来到安学", title(list, 24));
        assertTrue(row(list, 25).findViewById(R.id.tv_no_more).isShown());

        // type 1: the detail screen, and the message is read
        assertTrue(unread(2));
        tapItem(list, 2);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonMessageDetailsActivity.class.getName(), detail.getComponent().getClassName());
        waitFor(() -> readOnServer(uid, "7739"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(!unread(2));
        View shown = Robolectric.buildActivity(PersonMessageDetailsActivity.class, detail).setup().get().getWindow().getDecorView();
        assertEquals("【学习】每日一练第20天", textOf(shown, R.id.playback_column_title_tv));
        assertEquals("今天的职场技能案例已更新，花五分钟读一篇。", textOf(shown, R.id.tv_content));

        // type 2: the linked item; type 3: the page at its url
        tapItem(list, 1);
        Intent item = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageTextDetailsActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("7702", item.getStringExtra("jbid"));
        tapItem(list, 0);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegulationsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(Backend.get().baseUrl() + "/h5/invite", page.getStringExtra("loadUrl"));
        waitFor(() -> readOnServer(uid, "7741") && readOnServer(uid, "7740"));

        // the read marks are kept
        open();
        assertTrue(!unread(2) && unread(3));
    }

    private static String textOf(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }
}
