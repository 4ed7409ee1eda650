/*
 * Drives the account screens under Robolectric against Backend: changing the phone through every
 * step, refusing an empty or malformed new phone, a wrong code for the old phone, and deleting the
 * account. Each screen is built with open, and the Intent a screen starts for its next step is fed
 * to the next open, so the steps run in the app's own order. Codes typed in are read back from
 * Backend.lastSmsCode, so they always match what was sent. Tests that need a user call loginAs
 * first.
 */
package com.sytarel.anliku.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.sytarel.anliku.AppTest;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.person.AccountCancellationActivity;
import com.sytarel.anliku.activity.person.PersonAccountActivity;
import com.sytarel.anliku.activity.person.modifyPhone.PhoneModifyActivity;
import com.sytarel.anliku.activity.person.modifyPhone.PhoneModifyOneActivity;
import com.sytarel.anliku.activity.person.modifyPhone.PhoneModifyThreeActivity;
import com.sytarel.anliku.activity.person.modifyPhone.PhoneModifyTwoActivity;
import com.sytarel.anliku.mdlibrary.UserDataManeger;
import com.sytarel.anliku.stub.Backend;
import com.sytarel.anliku.utils.LoginUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountSecurityTest extends AppTest {

    /**
     * Screens show this number masked as 139****0001, which keeps the first three and the last
     * four digits.
     */
    private static final String PHONE = "13912340001";
    /**
     * Differs from PHONE only in its last digit, so the two masks differ too: 139****0002.
     */
    private static final String NEW_PHONE = "13912340002";

    /**
     * setup() takes the activity through create, start and resume, so its views are laid out and
     * its first requests are sent before the test reads it.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static PersonAccountActivity openAccount() {
        return open(PersonAccountActivity.class, new Intent(RuntimeEnvironment.getApplication(), PersonAccountActivity.class));
    }

    /** Waits for the step the screen starts (for a result) once the stand-in has answered. */
    private static Intent next(Activity activity) {
        // The start comes only after the screen's request has been answered, so the check polls
        // with peek, which leaves the Intent queued; get then takes it off so the following call
        // sees the next start.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** PhoneModifyActivity sends the code to the current phone and opens the code step. */
    private static PhoneModifyOneActivity sendOldCode(Intent modifyIntent) {
        PhoneModifyActivity modify = open(PhoneModifyActivity.class, modifyIntent);
        // The modify screen shows the current phone masked before any code is sent.
        assertEquals("139****0001", ((TextView) modify.findViewById(R.id.tv_phone)).getText().toString());
        tap(modify.findViewById(R.id.tv_send));
        // The code step is built from the Intent the send tap started, so it carries whatever the
        // modify screen put in it.
        return open(PhoneModifyOneActivity.class, next(modify));
    }

    /** The masked phone; code to the old phone, check it, new phone, its code, change; the account screen shows the new number. */
    @Test
    public void changePhoneThroughAllSteps() {
        // The returned id keys the user's record in Backend, read back after the change.
        String jbid = loginAs(PHONE);
        PersonAccountActivity account = openAccount();
        assertEquals("139****0001", ((TextView) account.findViewById(R.id.tv_phone)).getText().toString());
        tap(account.findViewById(R.id.tv_phone_modify));
        // The tap starts the modify screen at once, with no request first, so no wait is needed;
        // the Intent is kept because receiveResult must be given this same request.
        Intent modifyIntent = shadowOf(account).getNextStartedActivityForResult().intent;

        PhoneModifyOneActivity one = sendOldCode(modifyIntent);
        // The code step repeats the masked old number in its prompt.
        assertEquals("验证码已发送至139****0001", ((TextView) one.findViewById(R.id.tv_old_phone)).getText().toString());
        ((EditText) one.findViewById(R.id.et)).setText(Backend.get().lastSmsCode(PHONE));

        // Filling the code field is enough to move on: no submit tap follows, and next waits for
        // the start that Backend's answer triggers.
        PhoneModifyTwoActivity two = open(PhoneModifyTwoActivity.class, next(one));
        ((EditText) two.findViewById(R.id.et_phone)).setText(NEW_PHONE);
        tap(two.findViewById(R.id.tv_send));

        PhoneModifyThreeActivity three = open(PhoneModifyThreeActivity.class, next(two));
        // The new-code step reuses the tv_old_phone view, here showing the masked new number.
        assertEquals("验证码已发送至139****0002", ((TextView) three.findViewById(R.id.tv_old_phone)).getText().toString());
        ((EditText) three.findViewById(R.id.icv)).setText(Backend.get().lastSmsCode(NEW_PHONE));
        // Entering the new code finishes the screen once Backend has accepted the change.
        waitFor(three::isFinishing);

        assertEquals("手机号已更换成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(three).getResultCode());
        // The change must reach both Backend's record and the locally cached user info.
        assertEquals(NEW_PHONE, Backend.get().user(jbid).get("phone").getAsString());
        assertEquals(NEW_PHONE, UserDataManeger.getInstance().getUserInfo().getPhone());
        // Activities built separately are not linked, so the result is handed to the account
        // screen by hand, with the result code 1 that the last step set.
        shadowOf(account).receiveResult(modifyIntent, 1, null);
        assertEquals("139****0002", ((TextView) account.findViewById(R.id.tv_phone)).getText().toString());
    }

    /** The new phone is checked before any code is sent. */
    @Test
    public void newPhoneEmptyOrMalformedIsRefused() {
        // Opened directly with a changeToken, skipping the earlier steps: the input is checked
        // before the token is ever used.
        PhoneModifyTwoActivity two = open(PhoneModifyTwoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhoneModifyTwoActivity.class).putExtra("changeToken", "t"));
        EditText phone = two.findViewById(R.id.et_phone);
        // Whitespace only counts as empty, so the input is trimmed before the check.
        phone.setText("  ");
        tap(two.findViewById(R.id.tv_send));
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        // Seven digits are too few for a phone number.
        phone.setText("1391234");
        tap(two.findViewById(R.id.tv_send));
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(two).getNextStartedActivityForResult());
        // Nothing started and no code recorded for the number shows that both refusals happened
        // before any request.
        assertNull(Backend.get().lastSmsCode("1391234"));
    }

    /** A wrong code for the old phone shows the stand-in's message and stays on the step. */
    @Test
    public void wrongCodeStaysOnStep() {
        loginAs(PHONE);
        PhoneModifyOneActivity one = sendOldCode(new Intent(RuntimeEnvironment.getApplication(), PhoneModifyActivity.class));
        String code = Backend.get().lastSmsCode(PHONE);
        ((EditText) one.findViewById(R.id.et)).setText(code.equals("000000") ? "111111" : "000000");
        // The code is checked by Backend, so the error toast arrives only after its answer.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertNull(shadowOf(one).getNextStartedActivityForResult());
        assertFalse(one.isFinishing());
    }

    /** Confirm deletes the account on the stand-in, logs out and closes. */
    @Test
    public void deleteAccount() {
        String jbid = loginAs(PHONE);
        PersonAccountActivity account = openAccount();
        // show starts the screen with a plain start, not for a result, hence
        // getNextStartedActivity.
        AccountCancellationActivity.show(account);
        AccountCancellationActivity screen = open(AccountCancellationActivity.class, shadowOf(account).getNextStartedActivity());
        assertEquals("139****0001", ((TextView) screen.findViewById(R.id.tv_phone)).getText().toString());

        tap(screen.findViewById(R.id.tv_ok_cancellation));
        // Tapping cancel only opens a confirm dialog; nothing is deleted until its confirm button
        // is tapped.
        tapText(ShadowDialog.getLatestDialog(), "确定");
        waitFor(screen::isFinishing);

        // Deleting also finishes the account screen that opened it.
        assertTrue(account.isFinishing());
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertFalse(LoginUtils.getLoginState());
        // The user's record is gone from Backend, not just logged out locally.
        assertNull(Backend.get().user(jbid));
    }
}
