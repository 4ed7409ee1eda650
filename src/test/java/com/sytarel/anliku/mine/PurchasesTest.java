/*
 * Tests HaveToBuyActivity in three states: a user granted a column and a single item, a user
 * holding nothing, and no login at all. It reuses NotesAndHistoryTest's open() and text() helpers
 * and AppTest's waiting and tapping.
 */
package com.sytarel.anliku.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sytarel.anliku.AppTest;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.WxLoginActivity;
import com.sytarel.anliku.activity.discover.ColumnDetailsActivity;
import com.sytarel.anliku.activity.person.HaveToBuyActivity;
import com.sytarel.anliku.stub.Backend;

import org.junit.Test;

/** What I bought: the list of held goods, the empty view, and the login prompt when logged out. */
public class PurchasesTest extends AppTest {

    @Test
    public void boughtGoodsAreListedAndOpen() {
        String uid = loginAs("13800000001");
        // Column 601 and item 1002 are granted; the list puts 1002 at row 0 and the column at row
        // 1.
        Backend.get().grant(uid, "601");
        Backend.get().grant(uid, "1002");
        HaveToBuyActivity a = NotesAndHistoryTest.open(HaveToBuyActivity.class);
        RecyclerView list = a.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        View column = list.getChildAt(1);
        assertEquals("管理者的第一课", NotesAndHistoryTest.text(column, R.id.playback_column_title_tv));
        assertEquals("新任管理者必修", NotesAndHistoryTest.text(column, R.id.tv_content));
        // Only the column row shows an episode count; row 0 (1002) leaves tv_eye empty.
        assertEquals("已更新3集", NotesAndHistoryTest.text(column, R.id.tv_eye));
        assertEquals("", NotesAndHistoryTest.text(list.getChildAt(0), R.id.tv_eye));

        tapItem(list, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ColumnDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("601", next.getStringExtra("jbid"));
    }

    @Test
    public void nothingBoughtShowsTheCoursesHint() {
        loginAs("13800000002");
        HaveToBuyActivity a = NotesAndHistoryTest.open(HaveToBuyActivity.class);
        // With nothing bought, ll_good is shown and the login block stays hidden, since the user
        // is logged in.
        waitFor(() -> a.findViewById(R.id.ll_good).isShown());
        assertFalse(a.findViewById(R.id.ll_login).isShown());
    }

    @Test
    public void loggedOutShowsTheEmptyViewWithALoginButton() {
        // No loginAs here, so the screen opens logged out and shows the empty view with the login
        // prompt at once, without waiting for a request.
        HaveToBuyActivity a = NotesAndHistoryTest.open(HaveToBuyActivity.class);
        assertTrue(a.findViewById(R.id.rl_empty).isShown());
        assertEquals("这里空空如也~", NotesAndHistoryTest.text(a.getWindow().getDecorView(), R.id.tv_empty));

        tap(a.findViewById(R.id.tv_login));
        assertEquals(WxLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
