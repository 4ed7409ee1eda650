/*
 * Tests the orders list (OrderListActivity) and order details (OrderDetailActivity) with two coin
 * orders made through twoOrders(). The first is a purchase of column 601, the second a gift of two
 * copies of it. buy() places each order with the app's own sbCoinBalancePay and returns its jbid
 * from Backend. The tests then read each screen's texts once its request has answered.
 */
package com.sytarel.anliku.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.sytarel.anliku.AppTest;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.person.OrderDetailActivity;
import com.sytarel.anliku.activity.person.OrderListActivity;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.stub.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** My orders and an order's details, for a purchase and a gift. */
public class OrderTest extends AppTest {

    /** Setup: the logged-in user buys with coins through the app's own request; returns the order's jbid. */
    private static String buy(String goodsId, String num, String orderType) {
        // Relies on Backend appending each new order at the end of its orders list.
        request(sent -> DiscoverRequestHelper.getInstance().sbCoinBalancePay(goodsId, num, orderType, sent));
        JsonArray orders = Backend.get().list("orders");
        return orders.get(orders.size() - 1).getAsJsonObject().get("jbid").getAsString();
    }

    /** A purchase of column 601 and, later, a gift of two copies of it. */
    private static String[] twoOrders() {
        String uid = loginAs("13800000001");
        // 300 coins cover both orders: 99 for one copy plus 198 for two, 297 in all.
        Backend.get().creditCoins(uid, 300);
        // orderType "1" is a purchase for oneself and "2" a gift, matching the order types
        // asserted in PayTest.
        return new String[]{buy("601", "1", "1"), buy("601", "2", "2")};
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void ordersListGiftsAndPurchasesNewestFirst() {
        String[] orders = twoOrders();
        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The adapter count can update before the rows are laid out, so the child views are waited
        // for as well.
        waitFor(() -> list.getChildCount() == 2);

        // The gift was placed second, and newest first puts it at row 0.
        View gift = list.getChildAt(0);
        assertEquals("赠送中...", text(gift, R.id.tv_order_state));
        assertEquals("共2份，暂未被领取", text(gift, R.id.tv_content));
        // Two copies at 99 each give 198.
        assertEquals("198 嘉分", text(gift, R.id.tv_price));
        // tv_eye is shown for the gift and hidden for the purchase.
        assertTrue(gift.findViewById(R.id.tv_eye).isShown());
        View bought = list.getChildAt(1);
        assertEquals("购买成功", text(bought, R.id.tv_order_state));
        assertEquals("管理者的第一课", text(bought, R.id.playback_column_title_tv));
        assertEquals("99 嘉分", text(bought, R.id.tv_price));
        assertFalse(bought.findViewById(R.id.tv_eye).isShown());

        tapItem(list, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Row 1 is the purchase, so its detail opens with the first order's jbid.
        assertEquals(orders[0], detail.getStringExtra("jbid"));
    }

    private static OrderDetailActivity openDetail(String jbid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("jbid", jbid);
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // The state text is empty until the detail request answers, so a non-empty state marks the
        // page as loaded.
        waitFor(() -> !text(activity.getWindow().getDecorView(), R.id.tv_order_state).isEmpty());
        return activity;
    }

    @Test
    public void orderDetailsShowAPurchaseAndAGiftWaitingForFriends() {
        String[] orders = twoOrders();
        OrderDetailActivity bought = openDetail(orders[0]);
        View root = bought.getWindow().getDecorView();
        assertEquals("购买成功", text(root, R.id.tv_order_state));
        // The detail shows one decimal (99.0), while the list showed the whole number (99).
        assertEquals("实付：99.0 嘉分", text(root, R.id.tv_sf));
        LinearLayout rows = root.findViewById(R.id.ll_dui_group);
        assertTrue(rows.isShown());
        assertEquals("订单号：" + orders[0], ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals("支付方式：嘉分余额", ((TextView) rows.getChildAt(1)).getText().toString());
        assertEquals("购买渠道：APP内购买", ((TextView) rows.getChildAt(2)).getText().toString());
        // A purchase shows the order rows and hides ll_du; the gift below shows the gift parts and
        // hides the order rows.
        assertFalse(root.findViewById(R.id.ll_du).isShown());

        OrderDetailActivity gift = openDetail(orders[1]);
        root = gift.getWindow().getDecorView();
        assertEquals("赠送中...", text(root, R.id.tv_order_state));
        assertEquals("99 嘉分 x 2份", text(root, R.id.tv_jbf));
        assertEquals("实付：198.0 嘉分", text(root, R.id.tv_sf));
        assertEquals("共2份，暂未被领取", text(root, R.id.tv_lq));
        // Checks only the label and the leading digits of the year, not the exact expiry.
        assertTrue(text(root, R.id.ll_zs_time).startsWith("领取有效期至：20"));
        assertTrue(root.findViewById(R.id.tv_dh_no).isShown());
        assertTrue(root.findViewById(R.id.tv_eye).isShown());
        assertFalse(root.findViewById(R.id.ll_dui_group).isShown());
    }
}
