// Stand-in of the app's backend (used by the tests and the start): coins, purchases and orders.
package com.sytarel.anliku.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Money: a user's coins are users[].coins (only Backend.creditCoins gives them). WeChat Pay and Alipay orders (coin recharges
 * in "coin_orders", goods in "orders") stay pending: no payment provider answers here, so their confirm fails and nothing
 * is credited. Paying with coins deducts them and writes a paid order in "orders" (jbid, user_id, goods_id, type 1 self /
 * 2 gift / 3 exchange, total_num, price = total coins, pay_type 1 WeChat / 2 coins / 3 Alipay, channel, status, time,
 * due_date, gift_h5_url, exchange_code), then fulfils it: type 1 (and 3) an asset in "assets" (user_id, goods_id, order_id,
 * due_date 0 or the end of the goods' period_days, source, created_at); type 2 total_num codes in "exchange_codes" (code,
 * goods_id, order_id, user_id of the giver, due_date, used_by, used_time). Redeeming a code (MineApi) raises its gift
 * order's use_num and adds a row to "gift_claims" (order_id, user_id, time), which order_info shows as gift_list.
 */
final class PayApi {
    static final long GIFT_DAYS = 30;

    private PayApi() {
    }

    static void register(StubServer.Routes r) {
        r.user("/api/me/coin_balance", PayApi::balance);
        r.user("/api/coin/pay_info", PayApi::coinPayInfo);
        r.user("/api/coin/pay_confirm", PayApi::coinPayConfirm);
        r.user("/api/course/pay_balance", PayApi::payBalance);
        r.user("/api/course/pay_info", PayApi::coursePayInfo);
        r.user("/api/course/pay_confirm", PayApi::coursePayConfirm);
        r.user("/api/me/order_list", PayApi::orderList);
        r.user("/api/me/order_info", PayApi::orderInfo);
    }

    static JsonObject balance(Req q) {
        JsonObject out = new JsonObject();
        out.addProperty("balance", String.valueOf(State.num(q.user, "coins")));
        return out;
    }

    /** The answer of a WeChat Pay / Alipay order: the data the SDKs are started with. */
    static JsonObject payInfo(Req q, String orderId, String payType) {
        JsonObject out = new JsonObject();
        out.addProperty("order_id", orderId);
        if (payType.equals("1")) {
            JsonObject wx = new JsonObject();
            wx.addProperty("partnerid", "1900000109");
            wx.addProperty("prepayid", "wx" + q.state.randomHex(12));
            wx.addProperty("noncestr", q.state.randomHex(8));
            wx.addProperty("timestamp", String.valueOf(State.now()));
            wx.addProperty("sign", q.state.randomHex(16).toUpperCase());
            out.add("wxpay_info", wx);
        } else {
            out.addProperty("alipay_info", "app_id=2021000000000000&biz_content=%7B%22out_trade_no%22%3A%22" + orderId
                    + "%22%7D&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&version=1.0&sign=" + q.state.randomHex(16));
        }
        return out;
    }

    static String payType(Req q) {
        String payType = q.need("pay_type");
        if (!payType.equals("1") && !payType.equals("4")) {
            throw ApiError.badParam("支付方式错误");
        }
        return payType;
    }

    /** A pending recharge of money yuan (one coin a yuan). */
    static JsonObject coinPayInfo(Req q) {
        String payType = payType(q);
        String money = q.param("money");
        if (money == null || !money.matches("[1-9][0-9]{0,5}")) {
            throw ApiError.badParam("请选择充值金额");
        }
        JsonObject order = new JsonObject();
        order.addProperty("order_id", "R" + q.state.nextId());
        order.addProperty("user_id", q.uid());
        order.addProperty("true_money", money);
        order.addProperty("jb_coin", money);
        order.addProperty("pay_type", payType.equals("1") ? 1 : 3);
        order.addProperty("channel", 1);
        order.addProperty("status", "pending");
        q.state.list("coin_orders").add(order);
        return payInfo(q, State.str(order, "order_id"), payType);
    }

    /** Confirms an order the payment provider has paid; a pending one was not paid. */
    static void confirm(Req q, String list, String idField) {
        String id = q.need("order_id");
        for (JsonObject o : q.state.where(list, "user_id", q.uid())) {
            if (State.str(o, idField).equals(id)) {
                if (!State.str(o, "status").equals("paid")) {
                    throw ApiError.conflict("订单未支付");
                }
                return;
            }
        }
        throw ApiError.notFound("订单不存在");
    }

    static JsonObject coinPayConfirm(Req q) {
        confirm(q, "coin_orders", "order_id");
        return null;
    }

    static JsonObject coursePayConfirm(Req q) {
        confirm(q, "orders", "jbid");
        return null;
    }

    /** A new order of the goods (type, num checked), not yet stored. */
    static JsonObject newOrder(Req q) {
        JsonObject g = q.state.goods(q.need("goods_id"));
        if (g == null) {
            throw ApiError.notFound("课程不存在");
        }
        String price = State.str(g, "price");
        if (price.equals("0") || !price.matches("[0-9]+")) {
            throw ApiError.badParam("该课程无需购买");
        }
        String type = q.param("order_type", "1");
        long num = q.longParam("num", 1);
        if (!type.equals("1") && !type.equals("2") || num < 1 || num > 50 || type.equals("1") && num != 1) {
            throw ApiError.badParam("购买数量错误");
        }
        if (type.equals("1") && State.num(g, "resource_type") != 5 && q.state.hasBuy(q.user, State.str(g, "jbid"))) {
            throw ApiError.conflict("您已购买该课程");
        }
        JsonObject order = new JsonObject();
        order.addProperty("jbid", q.state.nextId());
        order.addProperty("user_id", q.uid());
        order.addProperty("goods_id", State.str(g, "jbid"));
        order.addProperty("type", Integer.parseInt(type));
        order.addProperty("total_num", num);
        order.addProperty("use_num", 0);
        order.addProperty("price", String.valueOf(Long.parseLong(price) * num));
        order.addProperty("channel", 1);
        order.addProperty("time", State.now());
        return order;
    }

    /** A pending WeChat Pay / Alipay order of goods. */
    static JsonObject coursePayInfo(Req q) {
        String payType = payType(q);
        JsonObject order = newOrder(q);
        order.addProperty("pay_type", payType.equals("1") ? 1 : 3);
        order.addProperty("status", "pending");
        q.state.list("orders").add(order);
        return payInfo(q, State.str(order, "jbid"), payType);
    }

    /** Pays with coins: deducts them, stores the paid order and fulfils it. */
    static JsonObject payBalance(Req q) {
        JsonObject order = newOrder(q);
        long price = Long.parseLong(State.str(order, "price"));
        long coins = State.num(q.user, "coins");
        if (coins < price) {
            throw ApiError.conflict("嘉分余额不足");
        }
        q.user.addProperty("coins", coins - price);
        order.addProperty("pay_type", 2);
        order.addProperty("status", "paid");
        q.state.list("orders").add(order);
        fulfil(q.state, order);
        return null;
    }

    /** Gives what a paid order bought: access for the buyer (or the redeemer of a code), or codes for the gift. */
    static void fulfil(State s, JsonObject order) {
        String uid = State.str(order, "user_id");
        String goodsId = State.str(order, "goods_id");
        long now = State.now();
        if (State.num(order, "type") != 2) {
            long days = State.num(s.goods(goodsId), "period_days");
            JsonObject asset = s.asset(s.user(uid), goodsId);
            long due = 0;
            if (days > 0) {
                long from = asset != null && State.num(asset, "due_date") > now ? State.num(asset, "due_date") : now;
                due = from + days * 86400;
            }
            if (asset == null) {
                asset = new JsonObject();
                asset.addProperty("user_id", uid);
                asset.addProperty("goods_id", goodsId);
                asset.addProperty("source", State.num(order, "type") == 1 ? "buy" : "exchange");
                s.list("assets").add(asset);
            }
            asset.addProperty("order_id", State.str(order, "jbid"));
            asset.addProperty("due_date", due);
            asset.addProperty("created_at", now);
            return;
        }
        long due = now + GIFT_DAYS * 86400;
        order.addProperty("due_date", due);
        order.addProperty("gift_h5_url", s.host + "/h5/gift?order_id=" + State.str(order, "jbid"));
        for (long i = 0; i < State.num(order, "total_num"); i++) {
            JsonObject code = new JsonObject();
            code.addProperty("code", s.randomHex(5).toUpperCase());
            code.addProperty("goods_id", goodsId);
            code.addProperty("order_id", State.str(order, "jbid"));
            code.addProperty("user_id", uid);
            code.addProperty("due_date", due);
            code.addProperty("used_by", "");
            code.addProperty("used_time", 0);
            s.list("exchange_codes").add(code);
        }
    }

    /** The goods as order screens read it (GOODS). */
    static JsonObject goodsInfo(Req q, JsonObject g) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"jbid", "title", "summary", "img_square", "img_square_color", "price", "period", "h5_url", "bh5_url"}) {
            o.addProperty(f, State.str(g, f));
        }
        o.addProperty("resource_id", State.str(g, "jbid"));
        o.addProperty("img_static_square", State.str(g, "img_square"));
        o.addProperty("resource_type", State.num(g, "resource_type"));
        o.addProperty("has_buy", q.state.hasBuy(q.user, State.str(g, "jbid")) ? 1 : 0);
        return o;
    }

    /** The order as the app reads it (ORDER_INFO). */
    static JsonObject orderInfo(Req q, JsonObject o, JsonObject g) {
        JsonObject out = new JsonObject();
        out.addProperty("jbid", State.str(o, "jbid"));
        out.addProperty("type", State.num(o, "type"));
        out.addProperty("pay_type", State.num(o, "pay_type"));
        out.addProperty("channel", State.num(o, "channel"));
        out.addProperty("total_num", State.num(o, "total_num"));
        out.addProperty("use_num", State.num(o, "use_num"));
        out.addProperty("price", State.str(o, "price"));
        out.addProperty("period", State.str(g, "period"));
        out.addProperty("time", State.num(o, "time"));
        out.addProperty("due_date", State.num(o, "due_date"));
        out.addProperty("gift_h5_url", State.str(o, "gift_h5_url"));
        out.addProperty("exchange_code", State.str(o, "exchange_code"));
        return out;
    }

    /** The user's paid orders, newest first. */
    static List<JsonObject> paid(Req q) {
        List<JsonObject> out = MineApi.newest(q, "orders", "time");
        out.removeIf(o -> !State.str(o, "status").equals("paid"));
        return out;
    }

    static JsonObject orderList(Req q) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject o : paid(q)) {
            JsonObject g = q.state.goods(State.str(o, "goods_id"));
            JsonObject item = new JsonObject();
            item.add("goods_info", goodsInfo(q, g));
            item.add("order_info", orderInfo(q, o, g));
            items.add(item);
        }
        return q.page(items);
    }

    static JsonObject orderInfo(Req q) {
        String id = q.need("order_id");
        for (JsonObject o : paid(q)) {
            if (State.str(o, "jbid").equals(id)) {
                JsonObject g = q.state.goods(State.str(o, "goods_id"));
                JsonArray gifts = new JsonArray();
                for (JsonObject c : q.state.where("gift_claims", "order_id", id)) {
                    JsonObject u = q.state.user(State.str(c, "user_id"));
                    JsonObject gift = new JsonObject();
                    gift.addProperty("avatar", State.str(u, "avatar"));
                    gift.addProperty("nickname", State.str(u, "nickname"));
                    gift.addProperty("time", State.num(c, "time"));
                    gifts.add(gift);
                }
                JsonObject out = new JsonObject();
                out.add("goods_info", goodsInfo(q, g));
                out.add("order_info", orderInfo(q, o, g));
                out.add("gift_list", gifts);
                return out;
            }
        }
        throw ApiError.notFound("订单不存在");
    }
}
