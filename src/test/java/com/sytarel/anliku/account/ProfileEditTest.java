/*
 * Tests the profile edit screen against Backend: editing nickname, gender, city, profession and
 * avatar, then refusing a blank nickname. Each change goes through the screen's own widgets (an
 * edit dialog, a radio button, two picker popups and the album choice), and the test waits until
 * the screen, the cached user info or Backend shows the answer. The avatar is a PNG written on the
 * JVM side into the device's Pictures directory. Its upload is checked byte for byte against the
 * file Backend stored.
 */
package com.sytarel.anliku.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sytarel.anliku.AppTest;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.person.PersonEditActivity;
import com.sytarel.anliku.mdlibrary.UserDataManeger;
import com.sytarel.anliku.stub.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

public class ProfileEditTest extends AppTest {

    private static PersonEditActivity openEdit() {
        return Robolectric.buildActivity(PersonEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonEditActivity.class)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types into the edit dialog a field opens and confirms it. */
    private static void editField(PersonEditActivity edit, int field, String value) {
        // Tapping the field opens its edit dialog, so the latest dialog is that one.
        tap(edit.findViewById(field));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etName)).setText(value);
        tapText(dialog, "确定");
    }

    /**
     * Writes a blank image of the given size with ImageIO, creating missing parent directories so
     * the write cannot fail on a fresh device directory.
     */
    private static File png(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** Nickname, gender, city, profession and the avatar from the album reach the stand-in and the screen. */
    @Test
    public void editProfile() throws Exception {
        String jbid = loginAs("13912340011");
        PersonEditActivity edit = openEdit();
        // Unlike the account screens, this screen shows the phone unmasked.
        assertEquals("13912340011", text(edit, R.id.tv_phone));

        editField(edit, R.id.et_nickname, "小安");
        // The nickname is shown only after Backend has stored it, hence the wait.
        waitFor(() -> text(edit, R.id.et_nickname).equals("小安"));

        tap(edit.findViewById(R.id.rb_woman));
        // the wait dialog covers the screen until the answer is handled
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // String.valueOf gives the element's JSON text, so this passes only if the gender is
        // stored as the number 2, not as the string "2".
        assertEquals("2", String.valueOf(Backend.get().user(jbid).get("gender")));

        View overlay = edit.findViewById(R.id.fl_trans_bottom);
        // the area file is parsed off the main thread; until then the row only shows a wait toast
        waitFor(() -> {
            // Each poll taps the row again: until the area file is parsed, a tap only shows a
            // toast and leaves the overlay hidden.
            tap(edit.findViewById(R.id.rl_city));
            return overlay.getVisibility() == View.VISIBLE;
        });
        // The latest popup is the city picker the successful tap opened.
        View city = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(city.findViewById(R.id.tv_next)); // 北京市 (one city: its districts follow)
        tap(city.findViewById(R.id.tv_next)); // 东城区
        // Province and district are joined with a hyphen, both on the screen and in Backend.
        waitFor(() -> text(edit, R.id.tv_city).equals("北京市-东城区"));

        tap(edit.findViewById(R.id.rl_profession));
        PopupWindow profession = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Confirming without scrolling picks the profession list's first entry.
        tap(profession.getContentView().findViewById(R.id.tv_next));
        waitFor(() -> text(edit, R.id.tv_profession).equals("未毕业"));

        File photo = png(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "head.png"), 8, 8);
        // Granted before the tap so that choosing the album opens it without asking for storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(edit.findViewById(R.id.iv_head_per));
        tapText(ShadowDialog.getLatestDialog(), "从相册选择");
        // The cached avatar changes to an uploaded path only after the upload has been answered,
        // which makes it a sign that the whole chain is done.
        waitFor(() -> UserDataManeger.getInstance().getUserInfo().getAvatar().contains("/uploads/avatar/"));

        JsonObject user = Backend.get().user(jbid);
        assertEquals("小安", user.get("nickname").getAsString());
        assertEquals("北京市-东城区", user.get("city").getAsString());
        assertEquals("未毕业", user.get("industry").getAsString());
        String avatar = user.get("avatar").getAsString();
        assertEquals(avatar, UserDataManeger.getInstance().getUserInfo().getAvatar());
        // Backend's file key is the path after "/uploads/": ".../uploads/avatar/x.png" gives
        // "avatar/x.png"; equal bytes show the image was uploaded unchanged.
        assertArrayEquals(Files.readAllBytes(photo.toPath()),
                Backend.get().file(avatar.substring(avatar.indexOf("/uploads/") + "/uploads/".length())));

        edit.finish();
        // Finishing after edits sets result code 1 for the screen that opened it.
        assertEquals(1, shadowOf(edit).getResultCode());
    }

    /** An emptied nickname is refused before any request. */
    @Test
    public void emptyNicknameIsRefused() {
        String jbid = loginAs("13912340012");
        String before = Backend.get().user(jbid).get("nickname").getAsString();
        PersonEditActivity edit = openEdit();
        // Three spaces are trimmed to nothing, so the dialog refuses them without sending
        // anything.
        editField(edit, R.id.et_nickname, "   ");

        assertEquals("请您填写昵称", ShadowToast.getTextOfLatestToast());
        // Neither the screen nor Backend changes; no wait is needed because the refusal happens at
        // once, before any request.
        assertEquals(before, text(edit, R.id.et_nickname));
        assertEquals(before, Backend.get().user(jbid).get("nickname").getAsString());
    }
}
