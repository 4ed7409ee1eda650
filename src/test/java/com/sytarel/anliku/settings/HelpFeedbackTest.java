/*
 * Robolectric tests that drive the help list, the feedback form and the feedback list, checking
 * which screens each tap starts and which rows and files reach Backend. Each test starts a screen
 * through `open`, acts on it with the inherited tap, tapItem and tapText helpers, then uses
 * waitFor until the screen finishes or a list fills, because loading and posting end
 * asynchronously. `png` puts real image files where the album picker can find them. `sendFeedback`
 * posts text-only feedback and returns only once the screen has closed.
 */
package com.sytarel.anliku.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sytarel.anliku.AppTest;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.PhotoPreviewActivity;
import com.sytarel.anliku.activity.person.PersonFeedBackListActivity;
import com.sytarel.anliku.activity.person.PersonFeedbackActivity;
import com.sytarel.anliku.activity.person.PersonHelpDetailsActivity;
import com.sytarel.anliku.activity.person.PersonHelpListActivity;
import com.sytarel.anliku.stub.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** Help centre, feedback with screenshots, my feedback list. */
public class HelpFeedbackTest extends AppTest {

    /**
     * Starts any activity through its full setup, with an explicit intent built on the application
     * so the screen sees a normal launch intent.
     */
    private static <T extends android.app.Activity> T open(Class<T> screen) {
        // setup() drives create, start and resume, so views are laid out and the screen's first
        // requests are already sent when this returns.
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /**
     * Writes a small PNG into the public Pictures folder, where the album picker in the feedback
     * screen looks for images.
     */
    private static File png(String name, int rgb) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        // The Pictures folder may not exist yet in the test's file system, and ImageIO.write would
        // fail without it.
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        // Only pixel (0,0) gets the colour, so two calls with different colours give files with
        // different bytes, which the upload check relies on to tell them apart.
        image.setRGB(0, 0, rgb);
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Sends one feedback through the screen, without pictures. */
    private static void sendFeedback(String content) {
        PersonFeedbackActivity feedback = open(PersonFeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.et_content)).setText(content);
        tap(feedback.findViewById(R.id.tv_post));
        // The feedback screen finishes after a successful post, so waiting for that guarantees the
        // Backend row exists before the next call.
        waitFor(feedback::isFinishing);
    }

    /** The questions in their groups; a question opens its answer. */
    @Test
    public void helpListOpensAnswer() {
        PersonHelpListActivity help = open(PersonHelpListActivity.class);
        LinearLayout content = help.findViewById(R.id.ll_content);
        // The groups arrive asynchronously; two children means both question groups Backend serves
        // have been added.
        waitFor(() -> content.getChildCount() == 2);
        LinearLayout account = (LinearLayout) content.getChildAt(0);
        assertEquals("账户问题", ((TextView) account.findViewById(R.id.title1)).getText().toString());
        assertEquals("购买问题", ((TextView) content.getChildAt(1).findViewById(R.id.title1)).getText().toString());
        // Child 0 is the group title, so the two questions sit at 1 and 2, and child 2 is the
        // second question.
        assertEquals(3, account.getChildCount()); // title and two questions
        assertEquals("如何注销账号？", ((TextView) account.getChildAt(2).findViewById(R.id.playback_column_title_tv)).getText().toString());

        tap(account.getChildAt(2));
        // getNextStartedActivity removes the intent it returns, so each later call sees only the
        // start that followed.
        Intent answer = shadowOf(help).getNextStartedActivity();
        assertEquals(PersonHelpDetailsActivity.class.getName(), answer.getComponent().getClassName());
        // The answer screen receives the question id as a string extra, here "2".
        assertEquals("2", answer.getStringExtra("id"));
        tap(help.findViewById(R.id.tv_feed));
        assertEquals(PersonFeedbackActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        tap(help.findViewById(R.id.tv_feed_list));
        assertEquals(PersonFeedBackListActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
    }

    /** Send stays off while the text is blank; pictures from the album are previewed, uploaded and sent with the text. */
    @Test
    public void feedbackWithScreenshots() throws Exception {
        String jbid = loginAs("13912340041");
        File first = png("a.png", 0xFF0000);
        File second = png("b.png", 0x00FF00);
        // Makes b.png one second newer than a.png, which fixes the order the album returns them
        // in; the assert catches a file system that refuses the change.
        assertTrue(second.setLastModified(first.lastModified() + 1000));
        // With storage permissions already granted the picker opens directly instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        PersonFeedbackActivity feedback = open(PersonFeedbackActivity.class);
        TextView post = feedback.findViewById(R.id.tv_post);
        EditText text = feedback.findViewById(R.id.et_content);
        // Post is disabled on an empty field and stays disabled for whitespace only, so the text
        // is checked after trimming.
        assertFalse(post.isEnabled());
        text.setText("   ");
        assertFalse(post.isEnabled());
        text.setText("播放时没有声音");
        assertTrue(post.isEnabled());

        RecyclerView grid = feedback.findViewById(R.id.gridView);
        // Position 0 is the add tile before any picture is chosen.
        tapItem(grid, 0); // the add tile
        // Three tiles means both pictures were picked, plus the add tile.
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        tapItem(grid, 1);
        // The preview is started for a result, so its intent is in the for-result queue, not the
        // plain one.
        Intent preview = shadowOf(feedback).getNextStartedActivityForResult().intent;
        // Building the preview from the captured intent shows exactly what the feedback screen
        // asked it to show.
        PhotoPreviewActivity photos = Robolectric.buildActivity(PhotoPreviewActivity.class, preview).setup().get();
        ViewPager pager = photos.findViewById(R.id.vp_photos);
        assertEquals(2, pager.getAdapter().getCount());
        // The pager opens on the tapped picture, index 1 of the two.
        assertEquals(1, pager.getCurrentItem());

        tap(post);
        waitFor(feedback::isFinishing);
        // One row proves one post, carrying the user id from loginAs, the text and both image
        // URLs.
        JsonArray rows = Backend.get().list("feedback");
        assertEquals(1, rows.size());
        JsonObject row = rows.get(0).getAsJsonObject();
        assertEquals(jbid, row.get("user_id").getAsString());
        assertEquals("播放时没有声音", row.get("content").getAsString());
        JsonArray images = row.getAsJsonArray("img_list");
        assertEquals(2, images.size());
        File[] sent = {second, first}; // the album hands the newest first
        for (int i = 0; i < 2; i++) {
            String url = images.get(i).getAsString();
            // Cuts the URL after "/uploads/" (9 characters) to get the key Backend stored the
            // upload under, then compares its bytes with the file sent.
            assertArrayEquals(Files.readAllBytes(sent[i].toPath()), Backend.get().file(url.substring(url.indexOf("/uploads/") + 9)));
        }
    }

    /** Feedback without pictures, then my feedback list: newest first; a confirmed delete removes the row here and on the stand-in. */
    @Test
    public void feedbackListDeletesRow() {
        loginAs("13912340042");
        sendFeedback("第一条反馈");
        sendFeedback("第二条反馈");
        // Text-only feedback still carries img_list, as an empty array rather than a missing
        // field.
        assertEquals(0, Backend.get().list("feedback").get(0).getAsJsonObject().getAsJsonArray("img_list").size());

        PersonFeedBackListActivity list = open(PersonFeedBackListActivity.class);
        RecyclerView rows = list.findViewById(R.id.list);
        // The list loads asynchronously; two rows means both posts came back.
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // Position 0 is the newest row, so it must show the second text.
        RecyclerView.ViewHolder newest = rows.findViewHolderForAdapterPosition(0);
        assertEquals("第二条反馈", ((TextView) newest.itemView.findViewById(R.id.tv_content)).getText().toString());

        // The close button asks for confirmation; only the confirm in the dialog deletes.
        tap(newest.itemView.findViewById(R.id.rl_close));
        tapText(ShadowDialog.getLatestDialog(), "确定");
        // The row leaves the list at once, before Backend has answered.
        assertEquals(1, rows.getAdapter().getItemCount());
        // The delete request is asynchronous, so Backend is polled until only the first feedback
        // is left.
        waitFor(() -> Backend.get().list("feedback").size() == 1);
        assertEquals("第一条反馈", Backend.get().list("feedback").get(0).getAsJsonObject().get("content").getAsString());
    }
}
