/*
 * Checks redeeming gift-order exchange codes in ExchangeActivity: a valid code works once, while a
 * reused, unknown or self-given code is refused. It also checks that the exchange records list
 * links each row to its order detail. Backend.giftOrder creates the gift and returns its codes
 * before the user logs in. redeem then types a code, taps submit and waits through
 * NotesAndHistoryTest.waitForAnswer, and that class also supplies the open, text and row helpers.
 */
package com.sytarel.anliku.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sytarel.anliku.AppTest;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.person.ExchangeActivity;
import com.sytarel.anliku.activity.person.ExchangeListActivity;
import com.sytarel.anliku.activity.person.OrderDetailActivity;
import com.sytarel.anliku.stub.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Redeem a gift order's exchange code and the exchange records. */
public class ExchangeTest extends AppTest {

    /** Types the code and taps 立即兑换, then waits for the answer. */
    private static void redeem(ExchangeActivity a, String code) {
        ((EditText) a.findViewById(R.id.et_code)).setText(code);
        // Clearing toasts first means the assertion after redeem sees this answer, not an earlier
        // one.
        ShadowToast.reset();
        tap(a.findViewById(R.id.tv_bind));
        NotesAndHistoryTest.waitForAnswer();
    }

    @Test
    public void aGiftCodeRedeemsOnceAndShowsInTheRecords() {
        // Creates a gift of column 601 from user 1002 with two copies and returns their codes. The
        // test uses only the first code.
        List<String> codes = Backend.get().giftOrder("1002", "601", 2);
        String uid = loginAs("13800000001");
        ExchangeActivity a = NotesAndHistoryTest.open(ExchangeActivity.class);
        View bind = a.findViewById(R.id.tv_bind);
        // Submit stays disabled while the code is empty or only spaces.
        assertFalse(bind.isEnabled());
        ((EditText) a.findViewById(R.id.et_code)).setText("   ");
        assertFalse(bind.isEnabled());

        redeem(a, codes.get(0));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        // A successful redeem clears the field, which disables submit again.
        assertEquals("", ((EditText) a.findViewById(R.id.et_code)).getText().toString());
        assertFalse(bind.isEnabled());
        JsonObject gift = Backend.get().list("orders").get(0).getAsJsonObject();
        // use_num counts redeemed codes, here one of two.
        assertEquals(1, gift.get("use_num").getAsInt());
        JsonObject asset = Backend.get().list("assets").get(0).getAsJsonObject();
        // The new asset pairs the logged-in user's id with column 601.
        assertEquals(uid + "/601", asset.get("user_id").getAsString() + "/" + asset.get("goods_id").getAsString());

        // Redeeming the same code a second time is refused.
        redeem(a, codes.get(0));
        assertEquals("该兑换码已被使用", ShadowToast.getTextOfLatestToast());

        tap(a.findViewById(R.id.tv_exchange_list));
        Intent records = shadowOf(a).getNextStartedActivity();
        ExchangeListActivity list = Robolectric.buildActivity(ExchangeListActivity.class, records).setup().get();
        RecyclerView rows = list.findViewById(R.id.list);
        // The test waits for the adapter to hold the single record before reading its row.
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        View row = rows.getChildAt(0);
        assertEquals("兑换码：" + codes.get(0), NotesAndHistoryTest.text(row, R.id.tv_order_state));
        assertEquals("管理者的第一课", NotesAndHistoryTest.text(row, R.id.playback_column_title_tv));
        assertEquals("99 嘉分", NotesAndHistoryTest.text(row, R.id.tv_price));
        assertTrue(NotesAndHistoryTest.text(row, R.id.tv_order_time).startsWith("兑换时间："));

        tapItem(rows, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the jbid of the second order in Backend's list, not the gift
        // at index 0.
        assertEquals(Backend.get().list("orders").get(1).getAsJsonObject().get("jbid").getAsString(),
                detail.getStringExtra("jbid"));
    }

    @Test
    public void unknownAndOwnCodesAreRefused() {
        // This gift is made by user 1001, and the refusal below shows that 13800000001 is that
        // user.
        List<String> codes = Backend.get().giftOrder("1001", "601", 1);
        loginAs("13800000001");
        ExchangeActivity a = NotesAndHistoryTest.open(ExchangeActivity.class);
        redeem(a, "NOSUCHCODE");
        assertEquals("兑换码无效", ShadowToast.getTextOfLatestToast());
        redeem(a, codes.get(0));
        assertEquals("不能兑换自己赠送的课程", ShadowToast.getTextOfLatestToast());
        // Neither refusal created an asset.
        assertEquals(0, Backend.get().list("assets").size());
    }
}
