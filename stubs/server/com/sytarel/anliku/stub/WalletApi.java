// Stand-in of the app's backend (used by the tests and the start): the coin recharge records.
package com.sytarel.anliku.stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Recharge records: the user's paid recharge orders in state "coin_orders" (order_id, user_id, true_money, jb_coin, pay_type,
 * channel, status, pay_time), newest first.
 */
final class WalletApi {
    private WalletApi() {
    }

    static void register(StubServer.Routes r) {
        r.user("/api/me/coin_order_list", WalletApi::orderList);
        r.user("/api/me/coin_order_info", WalletApi::orderInfo);
    }

    static JsonObject walletOrder(JsonObject o) {
        JsonObject w = new JsonObject();
        w.addProperty("order_id", State.str(o, "order_id"));
        w.addProperty("true_money", State.str(o, "true_money"));
        w.addProperty("jb_coin", State.str(o, "jb_coin"));
        w.addProperty("pay_time", State.num(o, "pay_time"));
        w.addProperty("pay_type", State.num(o, "pay_type"));
        w.addProperty("channel", State.num(o, "channel"));
        return w;
    }

    static List<JsonObject> paid(Req q) {
        List<JsonObject> out = MineApi.newest(q, "coin_orders", "pay_time");
        out.removeIf(o -> !State.str(o, "status").equals("paid"));
        return out;
    }

    static JsonObject orderList(Req q) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject o : paid(q)) {
            items.add(walletOrder(o));
        }
        return q.page(items);
    }

    static JsonObject orderInfo(Req q) {
        String id = q.need("order_id");
        for (JsonObject o : paid(q)) {
            if (State.str(o, "order_id").equals(id)) {
                JsonObject out = new JsonObject();
                out.add("order_info", walletOrder(o));
                return out;
            }
        }
        throw ApiError.notFound("订单不存在");
    }
}
