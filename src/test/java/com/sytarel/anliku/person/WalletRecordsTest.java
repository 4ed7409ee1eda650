/*
 * Checks that MyWalletListActivity loads coin records ten at a time, newest first, and shows that
 * the last page was reached. A tapped record starts MyWalletListDetailsActivity with its order id,
 * and that screen shows the amounts, order number, channel and payment time. A user with no
 * records gets the empty view instead of the list.
 */
package com.sytarel.anliku.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.sytarel.anliku.AppTest;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.person.MyWalletListActivity;
import com.sytarel.anliku.activity.person.MyWalletListDetailsActivity;
import com.sytarel.anliku.stub.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Coin records (paged) and one record's details. */
public class WalletRecordsTest extends AppTest {

    private static MyWalletListActivity openRecords() {
        return Robolectric.buildActivity(MyWalletListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyWalletListActivity.class)).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void coinRecordsLoadPageByPageAndOpenTheirDetails() {
        String uid = loginAs("13800000001");
        // Eleven credits of 1 to 11 coins make eleven records. The first page holds ten of them
        // and pulling up loads the eleventh.
        for (int coins = 1; coins <= 11; coins++) {
            Backend.get().creditCoins(uid, coins);
        }
        MyWalletListActivity activity = openRecords();
        RecyclerView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Row 0 holds the credit of 11, so records are listed newest first.
        assertEquals("充值11元", text(list.getChildAt(0), R.id.playback_column_title_tv));
        assertEquals("+11 嘉分", text(list.getChildAt(0), R.id.tv_price));

        // pullUp drags the list past its end, which triggers loading the next page.
        pullUp(list);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        // after the last page the footer says there is no more
        assertTrue(showsText((View) list.getParent(), "没有更多了"));

        // Position 10 is the eleventh and oldest record, the credit of 1, which matches
        // coin_orders index 0, the first order stored.
        tapItem(list, 10);
        Intent next = shadowOf(activity).getNextStartedActivity();
        JsonArray orders = Backend.get().list("coin_orders");
        String oldest = orders.get(0).getAsJsonObject().get("order_id").getAsString();
        assertEquals(oldest, next.getStringExtra("orderId"));

        MyWalletListDetailsActivity detail = Robolectric.buildActivity(MyWalletListDetailsActivity.class, next).setup().get();
        // The details load after setup, so the test waits for the order number before reading any
        // field.
        waitFor(() -> !text(detail.getWindow().getDecorView(), R.id.tv_order_num).isEmpty());
        View root = detail.getWindow().getDecorView();
        assertEquals("充值金额1元", text(root, R.id.tv_pay_money));
        assertEquals("+1 嘉分", text(root, R.id.tv_get_money));
        assertEquals("订单号：" + oldest, text(root, R.id.tv_order_num));
        assertEquals("购买渠道：其他", text(root, R.id.tv_pay_where));
        // Only the label and the start of the year are checked, because the exact time depends on
        // when the credit ran.
        assertTrue(text(root, R.id.tv_pay_time).startsWith("付款时间：20"));
    }

    @Test
    public void noCoinRecordsShowsTheEmptyView() {
        loginAs("13800000002");
        MyWalletListActivity activity = openRecords();
        RecyclerView list = activity.findViewById(R.id.list);
        // With no records the list is set to GONE, and the test waits for that before checking the
        // adapter and the empty view.
        waitFor(() -> list.getVisibility() == View.GONE);

        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(activity.findViewById(R.id.rl_empty).isShown());
    }
}
