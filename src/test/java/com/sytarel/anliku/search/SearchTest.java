/*
 * Searches through the box and the keyboard's search key, then checks paged results and the course
 * a tap opens. It also checks the saved history shown when the box is empty, and what blank and
 * unmatched keywords show. open builds a fresh screen each time, which is how the history test
 * proves the words were saved.
 */
package com.sytarel.anliku.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.discover.DiscoverSearchActivity;
import com.sytarel.anliku.activity.discover.ImageTextDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Search courses: paged results, opening one, the history, an empty keyword and no results. */
public class SearchTest extends ListScreenTest {

    private DiscoverSearchActivity activity;
    private RecyclerView list;

    private void open() {
        activity = Robolectric.buildActivity(DiscoverSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DiscoverSearchActivity.class)).setup().get();
        list = activity.findViewById(R.id.list);
    }

    /** Types the words and presses the keyboard's search key. */
    private void search(String words) {
        // Tapping the box, setting the text and firing IME_ACTION_SEARCH goes through the same
        // editor-action path as the keyboard's key.
        EditText box = activity.findViewById(R.id.et_cee);
        tap(box);
        box.setText(words);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchShowsResultsPageByPageAndOpensOne() {
        loginAs("13800000001");
        open();
        search("职场技能");
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // newest first
        assertEquals("带着问题去开会", title(list, 0));
        assertEquals("29 嘉分", rowText(list, 0, R.id.tv_price));
        assertEquals("免费", rowText(list, 2, R.id.tv_price));

        pullUp(list);
        // The pull up adds the remaining 2 results, 12 in all.
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("向上沟通的三个要点", title(list, 11));
        // a new search (every word must match) pages again
        search("技能 职场");
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        pullUp(list);
        waitFor(() -> list.getAdapter().getItemCount() == 12);

        tapItem(list, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageTextDetailsActivity.class.getName(), next.getComponent().getClassName());
        // Row 1 must open its course with jbid 7711.
        assertEquals("7711", next.getStringExtra("jbid"));
    }

    @Test
    public void historyIsKeptTappedAndCleared() {
        open();
        search("开会");
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        search("复盘");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        tap(activity.findViewById(R.id.tv_cancle));
        // tv_cancle finishes the screen, so the next open starts fresh.
        assertTrue(activity.isFinishing());

        open();
        // the saved words, the latest first
        assertEquals(1, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder history = list.findViewHolderForAdapterPosition(0);
        View tags = history.itemView.findViewById(R.id.tab_fy);
        // Tag 1 is the older word 开会, whose search gives 2 results and fills the box.
        tapItem(tags, 1);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("开会", ((EditText) activity.findViewById(R.id.et_cee)).getText().toString());

        // clearing the box brings the history back; 清空 empties it
        ((EditText) activity.findViewById(R.id.et_cee)).setText("");
        // Idling the looper lets the emptied box bring the history back into the list.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_clear));
        assertFalse(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tab_fy).isShown());
    }

    @Test
    public void anEmptyKeywordDoesNothingAndNoResultsShowTheEmptyView() {
        open();
        search("   ");
        // After a blank keyword the list stays shown and the empty view hidden.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(list.isShown());
        assertFalse(activity.findViewById(R.id.rl_empty).isShown());

        search("不存在的课程");
        // A keyword with no match hides the list and shows rl_empty, with no rows left.
        waitFor(() -> activity.findViewById(R.id.rl_empty).isShown());
        assertFalse(list.isShown());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
