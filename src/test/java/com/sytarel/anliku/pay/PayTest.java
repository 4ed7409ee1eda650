/*
 * Tests paying for column 601 with coins on GoodsPayActivity (for oneself) and
 * GoodsPaySendActivity (a gift of N copies). Each test credits coins, opens the screen with the
 * column as its info extra and waits for the default payment choice. It then checks the result
 * against Backend's users, orders, assets and exchange codes. The default choice is balance when
 * coins cover the total, otherwise WeChat with balance disabled. The screens compare the total
 * against the balance again when the copy count changes or a wallet top-up returns.
 */
package com.sytarel.anliku.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sytarel.anliku.AppTest;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.discover.GoodsPayActivity;
import com.sytarel.anliku.activity.discover.GoodsPaySendActivity;
import com.sytarel.anliku.activity.person.MyWalletActivity;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.network.response.ColumnDetailsResponse;
import com.sytarel.anliku.stub.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Buying a column for myself and as a gift of N copies, with coins; too few coins leave WeChat and Alipay. */
public class PayTest extends AppTest {

    /** The column 601 (99 coins) as ActivityOpenUtils.startPay hands it on. */
    private static final String COLUMN = "{\"jbid\":\"601\",\"resource_type\":6,\"title\":\"管理者的第一课\",\"price\":\"99\","
            + "\"period\":\"\",\"img_square\":\"\",\"img_square_color\":\"#2E7D5B\"}";

    private static <T extends Activity> T open(Class<T> screen) {
        // Both pay screens read the goods from the info extra, here the JSON in COLUMN.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("info", COLUMN);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static JsonObject only(String list) {
        JsonArray a = Backend.get().list(list);
        // Fails unless the list holds exactly one entry, then returns that entry.
        assertEquals(1, a.size());
        return a.get(0).getAsJsonObject();
    }

    @Test
    public void buyingForMyselfWithCoinsGivesAccessAndAnOrder() {
        String uid = loginAs("13800000001");
        // 100 ≥ 99, so the balance option is chosen by default and no top-up link is shown.
        Backend.get().creditCoins(uid, 100);
        GoodsPayActivity activity = open(GoodsPayActivity.class);
        RadioButton balance = activity.findViewById(R.id.balance);
        waitFor(balance::isChecked);
        assertEquals("余额 100 嘉分", balance.getText().toString());
        assertFalse(activity.findViewById(R.id.tv_add).isShown());

        tap(activity.findViewById(R.id.tv_download));
        waitFor(activity::isFinishing);

        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        // A paid screen finishes with result code 1 for the page that opened it.
        assertEquals(1, shadowOf(activity).getResultCode());
        // 100 − 99 leaves 1 coin.
        assertEquals(1, Backend.get().user(uid).get("coins").getAsInt());
        JsonObject asset = only("assets");
        assertEquals(uid, asset.get("user_id").getAsString());
        assertEquals("601", asset.get("goods_id").getAsString());
        JsonObject order = only("orders");
        assertEquals(1, order.get("type").getAsInt());
        // pay_type 2 is the coin balance; type 1 is an order for oneself.
        assertEquals(2, order.get("pay_type").getAsInt());
        assertEquals("paid", order.get("status").getAsString());
        // the column page now reads it as bought
        ColumnDetailsResponse column = request(sent -> DiscoverRequestHelper.getInstance().getColumnDetail("601", sent));
        assertEquals(1, column.getInfo().getHas_buy());
    }

    @Test
    public void tooFewCoinsLeaveWeChatWhichPaysNothingHere() {
        String uid = loginAs("13800000001");
        // 50 < 99, so balance is disabled, marked as short, and WeChat is selected instead.
        Backend.get().creditCoins(uid, 50);
        GoodsPayActivity activity = open(GoodsPayActivity.class);
        RadioButton wx = activity.findViewById(R.id.wx);
        waitFor(wx::isChecked);
        RadioButton balance = activity.findViewById(R.id.balance);
        assertFalse(balance.isEnabled());
        assertEquals("余额 50 嘉分 （不足支付）", balance.getText().toString());

        tap(activity.findViewById(R.id.tv_download));
        // the order is made and its wait dialog closes
        waitFor(() -> Backend.get().list("orders").size() == 1 && !ShadowDialog.getLatestDialog().isShowing());
        // the order waits for WeChat, which isn't here: no coins spent, no access
        assertEquals("pending", only("orders").get("status").getAsString());
        assertEquals(50, Backend.get().user(uid).get("coins").getAsInt());
        assertEquals(0, Backend.get().list("assets").size());
        assertFalse(activity.isFinishing());

        // tv_add is the top-up link, shown here because the balance is short; it opens the wallet.
        tap(activity.findViewById(R.id.tv_add));
        assertEquals(MyWalletActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGiftOfTwoCopiesWithCoinsMakesTwoExchangeCodes() {
        String uid = loginAs("13800000001");
        // 200 coins cover two copies: 2 × 99 = 198.
        Backend.get().creditCoins(uid, 200);
        GoodsPaySendActivity activity = open(GoodsPaySendActivity.class);
        RadioButton balance = activity.findViewById(R.id.balance);
        waitFor(balance::isChecked);

        // The plus button raises the count from 1 to 2, and the total is recomputed with two
        // decimals.
        tap(activity.findViewById(R.id.iv_add));
        assertEquals("2", ((TextView) activity.findViewById(R.id.et_num)).getText().toString());
        assertEquals("198.00 嘉分", ((TextView) activity.findViewById(R.id.tv_pay_price)).getText().toString());
        // Balance stays selected because 200 ≥ 198.
        assertTrue(balance.isChecked());
        tap(activity.findViewById(R.id.tv_download));
        waitFor(activity::isFinishing);

        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        // 200 − 198 leaves 2 coins.
        assertEquals(2, Backend.get().user(uid).get("coins").getAsInt());
        JsonObject order = only("orders");
        assertEquals(2, order.get("type").getAsInt());
        assertEquals(2, order.get("total_num").getAsInt());
        JsonArray codes = Backend.get().list("exchange_codes");
        assertEquals(2, codes.size());
        for (int i = 0; i < codes.size(); i++) {
            // The order ids are compared as JSON elements, so type and value must both match the
            // order's jbid.
            assertEquals(order.get("jbid"), codes.get(i).getAsJsonObject().get("order_id"));
            assertEquals("601", codes.get(i).getAsJsonObject().get("goods_id").getAsString());
        }
        // a gift gives the buyer no access
        assertEquals(0, Backend.get().list("assets").size());
    }

    // back from a wallet top-up that still falls short, the gift's total for two copies stays what coins must cover
    @Test
    public void aTopUpShortOfTheGiftsTotalLeavesCoinsOff() {
        String uid = loginAs("13800000001");
        // 150 covers one copy (99), so balance starts checked; at two copies, 198 > 150 disables
        // it.
        Backend.get().creditCoins(uid, 150);
        GoodsPaySendActivity activity = open(GoodsPaySendActivity.class);
        RadioButton balance = activity.findViewById(R.id.balance);
        waitFor(balance::isChecked);
        tap(activity.findViewById(R.id.iv_add));
        assertFalse(balance.isEnabled());

        // The top-up adds 20 coins in Backend before result code 1 is delivered, just as a return
        // from the wallet would.
        tap(activity.findViewById(R.id.tv_add));
        Intent wallet = shadowOf(activity).getNextStartedActivity();
        Backend.get().creditCoins(uid, 20);
        shadowOf(activity).receiveResult(wallet, 1, null);
        // Waiting for 余额 170 shows the screen reloaded the balance on the wallet's result.
        waitFor(() -> balance.getText().toString().startsWith("余额 170"));
        assertFalse(balance.isEnabled());
        // The count stays at 2, so the total stays at 198 and 170 still falls short.
        assertEquals("198.00 嘉分", ((TextView) activity.findViewById(R.id.tv_pay_price)).getText().toString());
    }
}
