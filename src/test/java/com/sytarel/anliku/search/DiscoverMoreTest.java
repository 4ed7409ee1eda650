/*
 * Opens one category's page from the GroupInfo passed as its "groupInfo" extra. It checks the
 * first page of goods, the second page after a pull up, the end footer and the screen a tapped
 * item starts.
 */
package com.sytarel.anliku.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.discover.DiscoverMoreActivity;
import com.sytarel.anliku.activity.discover.ImageTextDetailsActivity;
import com.sytarel.anliku.bean.GroupInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Browse one category: its goods page by page, and one opened. */
public class DiscoverMoreTest extends ListScreenTest {

    @Test
    public void aCategoryListsItsGoodsPageByPageAndOpensOne() {
        loginAs("13800000001");
        // as the home screen's category grid builds it
        GroupInfo group = new GroupInfo();
        // Only jbid and name are set; the name becomes the page title.
        group.setJbid("7700");
        group.setName("职场技能");
        DiscoverMoreActivity activity = Robolectric.buildActivity(DiscoverMoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DiscoverMoreActivity.class).putExtra("groupInfo", group)).setup().get();
        assertEquals("职场技能", ((TextView) activity.findViewById(R.id.tv_title_right)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.list);
        // The first page holds 10 rows, and the pull up adds the last 2, for 12 in all.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("向上沟通的三个要点", title(list, 0));
        assertEquals("29嘉分", rowText(list, 1, R.id.tv_price));

        pullUp(list);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        // after the last page the footer says there is no more
        assertTrue(showsText((android.view.View) list.getParent(), "没有更多了"));

        tapItem(list, 11);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageTextDetailsActivity.class.getName(), next.getComponent().getClassName());
        // Row 11, the last, must open its item with jbid 7712.
        assertEquals("7712", next.getStringExtra("jbid"));
    }
}
