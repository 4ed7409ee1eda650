/*
 * Checks the favourites screens. CollectListActivity groups favourite lessons by column, and a
 * swipe action plus confirmation removes every favourite of a column. CollectDetailListActivity
 * lists one column's lessons, removes one by swipe, and opens a lesson either at once or through a
 * rights dialog that leads to its column. Favourites are created with likeSet through the app's
 * request helper and read back from Backend by favourites() in list order.
 */
package com.sytarel.anliku.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.sytarel.anliku.AppTest;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.discover.ColumnDetailsActivity;
import com.sytarel.anliku.activity.discover.VideoDetailsActivity;
import com.sytarel.anliku.activity.person.CollectDetailListActivity;
import com.sytarel.anliku.activity.person.CollectListActivity;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.stub.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** My favourite columns and a column's favourite lessons: swipe to remove, open a lesson through the rights check. */
public class FavouritesTest extends AppTest {

    /** The resource ids the user's favourites hold. */
    private static ArrayList<String> favourites() {
        // The ids are kept in Backend's list order, so the toString comparisons check order as
        // well as content.
        ArrayList<String> ids = new ArrayList<>();
        for (JsonElement f : Backend.get().list("favorites")) {
            ids.add(f.getAsJsonObject().get("resource_id").getAsString());
        }
        return ids;
    }

    @Test
    public void favouriteColumnsOpenTheirLessonsAndASwipeRemovesAColumn() {
        loginAs("13800000001");
        // Three favourites, two in column 601 and one in 602, give two column rows.
        request(sent -> DiscoverRequestHelper.getInstance().likeSet("601", "3001", 1, sent));
        request(sent -> DiscoverRequestHelper.getInstance().likeSet("601", "3002", 1, sent));
        request(sent -> DiscoverRequestHelper.getInstance().likeSet("602", "3003", 1, sent));
        CollectListActivity a = NotesAndHistoryTest.open(CollectListActivity.class);
        RecyclerView list = a.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Position 1 is column 601 with its two lessons, so 602 sits at position 0.
        View column = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("管理者的第一课", NotesAndHistoryTest.text(column, R.id.tv_title));
        assertEquals("已收藏2集", NotesAndHistoryTest.text(column, R.id.tv_js));

        // Swiping row 0 (column 602) and confirming removes its one favourite, 3003, leaving
        // [3001, 3002].
        swipeAndTap(list, 0, "取消收藏");
        tapText(ShadowDialog.getLatestDialog(), "确定");
        waitFor(() -> favourites().size() == 2);
        assertEquals("[3001, 3002]", favourites().toString());
        assertEquals(1, list.getAdapter().getItemCount());

        tap(NotesAndHistoryTest.row(list, 0));
        Intent lessons = shadowOf(a).getNextStartedActivity();
        assertEquals(CollectDetailListActivity.class.getName(), lessons.getComponent().getClassName());
        assertEquals("601", lessons.getStringExtra("jbid"));
        // getIntExtra defaults to 0, so the check also fails when the extra is missing.
        assertEquals(6, lessons.getIntExtra("resourceType", 0));
    }

    @Test
    public void aColumnsLessonsRemoveByASwipeAndOpenByTheirRights() {
        loginAs("13800000001");
        // The lessons are favourited in the order 3002, 1001, 3001, all in column 601.
        request(sent -> DiscoverRequestHelper.getInstance().likeSet("601", "3002", 1, sent));
        request(sent -> DiscoverRequestHelper.getInstance().likeSet("601", "1001", 1, sent));
        request(sent -> DiscoverRequestHelper.getInstance().likeSet("601", "3001", 1, sent));
        CollectListActivity columns = NotesAndHistoryTest.open(CollectListActivity.class);
        RecyclerView columnList = columns.findViewById(R.id.list);
        waitFor(() -> columnList.getAdapter().getItemCount() == 1);
        tap(NotesAndHistoryTest.row(columnList, 0));
        CollectDetailListActivity a = Robolectric.buildActivity(CollectDetailListActivity.class,
                shadowOf(columns).getNextStartedActivity()).setup().get();
        assertEquals("管理者的第一课", NotesAndHistoryTest.text(a.getWindow().getDecorView(), R.id.tv_z_title));
        RecyclerView list = a.findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("第1讲 从个人贡献者到管理者",
                NotesAndHistoryTest.text(list.findViewHolderForAdapterPosition(0).itemView, R.id.playback_column_title_tv));

        // Position 1 holds 1001, so removing it leaves [3002, 3001]. Unlike the column swipe, this
        // removal needs no confirmation.
        swipeAndTap(list, 1, "取消收藏");
        waitFor(() -> favourites().size() == 2);
        assertEquals("[3002, 3001]", favourites().toString());
        assertEquals(2, list.getAdapter().getItemCount());

        // a free lesson opens at once
        Intent free = NotesAndHistoryTest.tapAndCheck(a, list, 0);
        assertEquals(VideoDetailsActivity.class.getName(), free.getComponent().getClassName());
        assertEquals("3001", free.getStringExtra("jbid"));
        // a paid one offers its column
        NotesAndHistoryTest.tapAndCheck(a, list, 1);
        // Lesson 3002 is paid, so tapping it shows the rights dialog instead of opening the
        // lesson.
        assertTrue(NotesAndHistoryTest.says(ShadowDialog.getLatestDialog(), "您暂时没有该课程权益"));
        tapText(ShadowDialog.getLatestDialog(), "确定");
        // Confirming the dialog opens the lesson's column, 601.
        Intent column = shadowOf(a).getNextStartedActivity();
        assertEquals(ColumnDetailsActivity.class.getName(), column.getComponent().getClassName());
        assertEquals("601", column.getStringExtra("jbid"));

        // The tv_entry_z header entry opens the column's details page.
        tap(a.findViewById(R.id.tv_entry_z));
        assertEquals(ColumnDetailsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
