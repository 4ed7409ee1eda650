/*
 * Tests the favourite box on two detail pages. On ColumnDetailsActivity it collects or uncollects
 * a whole column after a confirm dialog; on ImageTextDetailsActivity it toggles one lesson at
 * once. Each test waits for the page title so the detail has loaded before tapping, then checks
 * the toast and polls Backend's favorites list. The controllers are kept so the screens can be
 * destroyed at the end.
 */
package com.sytarel.anliku.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sytarel.anliku.AppTest;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.discover.ColumnDetailsActivity;
import com.sytarel.anliku.activity.discover.ImageTextDetailsActivity;
import com.sytarel.anliku.stub.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Collecting and uncollecting a whole column, the favourite of one lesson, as the detail pages show them. */
public class FavoriteTest extends AppTest {

    /** Taps the box, then the confirm dialog's button. */
    private static void tapAndAnswer(CheckBox box, String answer) {
        scrollTo(box);
        tap(box);
        // The latest dialog is the confirm dialog the box tap just opened; answer is one of its
        // button texts.
        tapText(ShadowDialog.getLatestDialog(), answer);
    }

    @Test
    public void aWholeColumnIsCollectedAndUncollectedAfterConfirming() {
        String uid = loginAs("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColumnDetailsActivity.class).putExtra("jbid", "601");
        ActivityController<ColumnDetailsActivity> screen = Robolectric.buildActivity(ColumnDetailsActivity.class, intent).setup();
        ColumnDetailsActivity activity = screen.get();
        TextView name = activity.findViewById(R.id.tv_name);
        // Tapping before the detail has loaded would act on a page that does not yet know the
        // column, so the title is waited for first.
        waitFor(() -> name.getText().toString().equals("管理者的第一课"));
        CheckBox box = activity.findViewById(R.id.cb_isCheck);

        // cancelling leaves the box and the favourites as they were
        tapAndAnswer(box, "取消");
        assertFalse(box.isChecked());
        tapAndAnswer(box, "确定");
        assertEquals("课程已全部收藏", ShadowToast.getTextOfLatestToast());
        // One favourite per lesson of column 601, which the purchases list shows as 已更新3集. Each
        // favourite carries the user and the column.
        waitFor(() -> Backend.get().list("favorites").size() == 3);
        for (int i = 0; i < 3; i++) {
            JsonObject f = Backend.get().list("favorites").get(i).getAsJsonObject();
            assertEquals(uid, f.get("user_id").getAsString());
            assertEquals("601", f.get("package_id").getAsString());
        }

        // With the box now checked, the same confirm uncollects all three at once.
        tapAndAnswer(box, "确定");
        assertEquals("课程已取消收藏", ShadowToast.getTextOfLatestToast());
        waitFor(() -> Backend.get().list("favorites").size() == 0);
        // leaves EventBus, which it would otherwise keep listening on in later tests
        screen.pause().stop().destroy();
    }

    @Test
    public void aLessonInAColumnIsFavouritedAndUnfavourited() {
        loginAs("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageTextDetailsActivity.class)
                .putExtra("jbid", "1001").putExtra("title", "管理者的一天").putExtra("packageId", "601");
        ActivityController<ImageTextDetailsActivity> screen = Robolectric.buildActivity(ImageTextDetailsActivity.class, intent).setup();
        ImageTextDetailsActivity activity = screen.get();
        TextView name = activity.findViewById(R.id.tv_name);
        waitFor(() -> name.getText().toString().equals("管理者的一天"));
        // the page loads again as it resumes; the user taps once both loads are in
        settle();
        CheckBox box = activity.findViewById(R.id.cb_isCheck);

        scrollTo(box);
        // Unlike the column, a lesson's box toggles at once with no confirm dialog, and the toast
        // follows the tap directly.
        tap(box);
        assertTrue(box.isChecked());
        assertEquals("收藏成功，您可在“我的收藏”中查看", ShadowToast.getTextOfLatestToast());
        waitFor(() -> Backend.get().list("favorites").size() == 1);
        JsonObject f = Backend.get().list("favorites").get(0).getAsJsonObject();
        assertEquals("601", f.get("package_id").getAsString());
        // The favourite records both the lesson (resource_id) and the column it sits in
        // (package_id, from the intent's packageId).
        assertEquals("1001", f.get("resource_id").getAsString());

        tap(box);
        waitFor(() -> Backend.get().list("favorites").size() == 0);
        screen.pause().stop().destroy();
    }
}
