package com.sytarel.anliku.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.sytarel.anliku.AppTest;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.discover.ColumnDetailsActivity;
import com.sytarel.anliku.activity.person.OrderDetailActivity;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.stub.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Share a course page, send a gift to friends: the share popup hands them to the WeChat and Weibo stand-ins, which report back. */
public class ShareTest extends AppTest {

    private static View openShare(View button) {
        tap(button);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    @Test
    public void giftOrderIsSentToFriends() {
        String uid = loginAs("13800000001");
        Backend.get().creditCoins(uid, 200);
        // setup: a gift of two copies of column 601, bought with coins through the app's own request
        request(sent -> DiscoverRequestHelper.getInstance().sbCoinBalancePay("601", "2", "2", sent));
        JsonArray orders = Backend.get().list("orders");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("jbid", orders.get(0).getAsJsonObject().get("jbid").getAsString());
        OrderDetailActivity order = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        View send = order.findViewById(R.id.tv_eye);
        TextView state = order.findViewById(R.id.tv_order_state);
        waitFor(() -> state.getText().toString().equals("赠送中...") && send.isShown());

        View share = openShare(send);
        assertFalse(share.findViewById(R.id.tv_share_save).isShown());
        assertEquals("微博", ((TextView) share.findViewById(R.id.tv_share_wb)).getText().toString());
        tap(share.findViewById(R.id.tv_share_wb));
        assertEquals("您尚未安装微博", ShadowToast.getTextOfLatestToast());

        tap(openShare(send).findViewById(R.id.tv_share_wx));
        // the card waits for its thumbnail, then WeChat (absent here) reports the failure
        waitFor(() -> "失败没有安装应用".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void courseShareReachesWeChatAndWeibo() {
        loginAs("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColumnDetailsActivity.class).putExtra("jbid", "601");
        ColumnDetailsActivity page = Robolectric.buildActivity(ColumnDetailsActivity.class, intent).setup().get();
        waitFor(() -> ((TextView) page.findViewById(R.id.tv_name)).getText().toString().equals("管理者的第一课"));

        tap(openShare(page.findViewById(R.id.iv_share)).findViewById(R.id.tv_share_wx));
        // the card waits for its thumbnail, then WeChat (absent here) reports the failure
        waitFor(() -> "失败没有安装应用".equals(ShadowToast.getTextOfLatestToast()));

        tap(openShare(page.findViewById(R.id.iv_share)).findViewById(R.id.tv_share_wb));
        assertEquals("您尚未安装微博", ShadowToast.getTextOfLatestToast());
    }
}
