package com.sytarel.anliku.search;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytarel.anliku.AppTest;
import com.sytarel.anliku.R;

/** Base of this area's tests: what they do to a list (pull it up for the next page, read a row). */
abstract class ListScreenTest extends AppTest {

    /** Row n, scrolled into view. */
    static View row(RecyclerView list, int n) {
        list.scrollToPosition(n);
        waitFor(() -> list.findViewHolderForAdapterPosition(n) != null);
        return list.findViewHolderForAdapterPosition(n).itemView;
    }

    /** The text of view id in row n. */
    static String rowText(RecyclerView list, int n, int id) {
        return ((TextView) row(list, n).findViewById(id)).getText().toString();
    }

    static String title(RecyclerView list, int n) {
        return rowText(list, n, R.id.playback_column_title_tv);
    }
}
