// Stand-in of the app's backend (used by the tests and the start): my favourites, notes, history, purchases and exchange codes.
package com.sytarel.anliku.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Reads the state lists "favorites" (user_id, package_id, resource_id, time), "comments" (jbid, user_id, target_id, content,
 * time, is_verify, is_rec), "study_logs" (StudyApi), "assets" (user_id, goods_id, order_id, due_date, source, created_at)
 * and "orders" (jbid, user_id, goods_id, type 1 buy / 2 gift / 3 exchange, total_num, use_num, price, pay_type, channel,
 * status, time, due_date, gift_h5_url, exchange_code). Redeeming a code of "exchange_codes" (code, goods_id, order_id,
 * user_id of the giver, due_date, used_by, used_time) raises its gift order's use_num and records "gift_claims" (order_id,
 * user_id, time).
 */
final class MineApi {
    private MineApi() {
    }

    static void register(StubServer.Routes r) {
        r.user("/api/me/favorite_list", MineApi::favoriteList);
        r.user("/api/me/cmt_list", MineApi::commentList);
        r.user("/api/me/video_history", MineApi::videoHistory);
        r.user("/api/me/asset_list", MineApi::assetList);
        r.user("/api/me/check_asset", MineApi::checkAsset);
        r.user("/api/course/exchange", MineApi::exchange);
        r.user("/api/me/exchange_order_list", MineApi::exchangeOrderList);
    }

    /** The caller's rows of a state list, newest first (by the time field; later rows first within the same second). */
    static List<JsonObject> newest(Req q, String name, String timeField) {
        List<JsonObject> rows = q.state.where(name, "user_id", q.uid());
        Collections.reverse(rows);
        rows.sort(Comparator.comparingLong((JsonObject o) -> State.num(o, timeField)).reversed());
        return rows;
    }

    /** Favourites grouped by column (a favourite outside any column is its own group), newest group first. */
    static JsonObject favoriteList(Req q) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject f : newest(q, "favorites", "time")) {
            JsonObject item = q.state.goods(State.str(f, "resource_id"));
            if (item == null) {
                continue;
            }
            String pkg = State.str(f, "package_id");
            JsonObject column = pkg.isEmpty() || pkg.equals("0") ? null : q.state.goods(pkg);
            JsonObject head = column == null ? item : column;
            String groupId = State.str(head, "jbid");
            JsonObject group = groups.get(groupId);
            if (group == null) {
                group = new JsonObject();
                group.addProperty("goods_id", groupId);
                group.addProperty("resource_type", State.num(head, "resource_type"));
                for (String field : new String[]{"title", "img_square", "img_square_color"}) {
                    group.addProperty(field, State.str(head, field));
                }
                group.addProperty("num", 0);
                group.addProperty("time", State.num(f, "time"));
                group.add("resource_list", new JsonArray());
                groups.put(groupId, group);
            }
            JsonObject resource = new JsonObject();
            resource.addProperty("resource_id", State.str(item, "jbid"));
            resource.addProperty("resource_type", State.num(item, "resource_type"));
            for (String field : new String[]{"title", "img_square", "img_square_color"}) {
                resource.addProperty(field, State.str(item, field));
            }
            group.getAsJsonArray("resource_list").add(resource);
            group.addProperty("num", State.num(group, "num") + 1);
        }
        JsonObject out = q.page(new ArrayList<>(groups.values()));
        out.add("goods_list", out.remove("list"));
        return out;
    }

    /** The caller's notes in every review state, newest first, each with the item it is about. */
    static JsonObject commentList(Req q) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : newest(q, "comments", "time")) {
            JsonObject g = q.state.goods(State.str(c, "target_id"));
            if (g == null) {
                continue;
            }
            JsonObject cmt = new JsonObject();
            cmt.addProperty("jbid", State.str(c, "jbid"));
            cmt.addProperty("nickname", State.str(q.user, "nickname"));
            cmt.addProperty("avatar", State.str(q.user, "avatar"));
            cmt.addProperty("content", State.str(c, "content"));
            cmt.addProperty("time", State.num(c, "time"));
            cmt.addProperty("is_rec", State.num(c, "is_rec"));
            cmt.addProperty("is_verify", State.num(c, "is_verify"));
            JsonObject row = new JsonObject();
            row.add("resource_info", CatalogueApi.goods(q.state, q.user, g));
            row.add("cmt_info", cmt);
            rows.add(row);
        }
        return q.page(rows);
    }

    /** One row per studied resource, latest viewing first: watched up to the furthest position, resumed at the last one. */
    static JsonObject videoHistory(Req q) {
        Map<String, JsonObject> latest = new LinkedHashMap<>();
        Map<String, Long> furthest = new LinkedHashMap<>();
        for (JsonObject log : newest(q, "study_logs", "end_time")) {
            String id = State.str(log, "resource_id");
            latest.putIfAbsent(id, log);
            furthest.merge(id, State.num(log, "node_end"), Math::max);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject log : latest.values()) {
            String id = State.str(log, "resource_id");
            JsonObject g = q.state.goods(id);
            if (g == null) {
                continue;
            }
            long total = State.num(g, "total_time");
            long watched = furthest.get(id);
            JsonObject o = new JsonObject();
            o.addProperty("jbid", id);
            o.addProperty("resource_id", id);
            String course = State.str(log, "course_id");
            o.addProperty("package_id", course.equals("0") ? "" : course);
            o.addProperty("resource_type", State.num(g, "resource_type"));
            for (String f : new String[]{"title", "img_square", "img_square_color", "cover", "video_url"}) {
                o.addProperty(f, State.str(g, f));
            }
            o.addProperty("total_time", total > 0 ? total : Math.max(1, watched));
            o.addProperty("running_time", total > 0 ? Math.min(total, watched) : watched);
            o.addProperty("play_duration", State.num(log, "node_end"));
            rows.add(o);
        }
        return q.page(rows);
    }

    /** Goods the caller holds an unexpired asset for, latest first (not paged). */
    static JsonObject assetList(Req q) {
        JsonArray list = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject a : newest(q, "assets", "created_at")) {
            String id = State.str(a, "goods_id");
            JsonObject g = q.state.goods(id);
            if (g == null || seen.contains(id) || q.state.asset(q.user, id) == null) {
                continue;
            }
            seen.add(id);
            list.add(CatalogueApi.goods(q.state, q.user, g));
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    /** The item's state (gone from the catalogue counts as deleted; free to view is price "0.00") and whether the caller holds it. */
    static JsonObject checkAsset(Req q) {
        String id = q.need("goods_id");
        JsonObject g = q.state.goods(id);
        JsonObject goods = new JsonObject();
        goods.addProperty("is_delete", g == null ? 1 : State.num(g, "is_delete"));
        goods.addProperty("sale_status", State.num(g, "sale_status"));
        goods.addProperty("is_sale", State.num(g, "is_sale"));
        String price = "";
        if (g != null) {
            boolean free = State.str(g, "price").equals("0") || State.num(g, "is_free") == 1;
            price = String.format(Locale.ROOT, "%.2f", free ? 0.0 : Double.parseDouble(State.str(g, "price")));
        }
        goods.addProperty("price", price);
        JsonObject asset = new JsonObject();
        asset.addProperty("has_buy", q.state.hasBuy(q.user, id) ? 1 : 0);
        JsonObject out = new JsonObject();
        out.add("goods", goods);
        out.add("asset", asset);
        return out;
    }

    /** A paid order of the user (type 1 buy, 2 gift, 3 exchange) for num copies of the goods. */
    static JsonObject order(State s, String userJbid, JsonObject g, int type, int num) {
        JsonObject o = new JsonObject();
        o.addProperty("jbid", s.nextId());
        o.addProperty("user_id", userJbid);
        o.addProperty("goods_id", State.str(g, "jbid"));
        o.addProperty("type", type);
        o.addProperty("total_num", num);
        o.addProperty("use_num", 0);
        o.addProperty("price", String.valueOf(Long.parseLong(State.str(g, "price")) * num));
        o.addProperty("pay_type", 0);
        o.addProperty("channel", 1);
        o.addProperty("status", "paid");
        o.addProperty("time", State.now());
        o.addProperty("due_date", 0);
        o.addProperty("gift_h5_url", "");
        o.addProperty("exchange_code", "");
        s.list("orders").add(o);
        return o;
    }

    /** Redeems a gift order's code: the caller gets the goods and an exchange order; the gift counts one more claim. */
    static JsonObject exchange(Req q) {
        String code = q.need("exchange_code");
        JsonObject c = q.state.find("exchange_codes", "code", code);
        if (c == null) {
            throw ApiError.notFound("兑换码无效");
        }
        if (!State.str(c, "used_by").isEmpty()) {
            throw ApiError.conflict("该兑换码已被使用");
        }
        long due = State.num(c, "due_date");
        if (due != 0 && due < State.now()) {
            throw ApiError.conflict("该兑换码已过期");
        }
        if (State.str(c, "user_id").equals(q.uid())) {
            throw ApiError.conflict("不能兑换自己赠送的课程");
        }
        JsonObject g = q.state.goods(State.str(c, "goods_id"));
        if (g == null || State.num(g, "is_delete") == 1) {
            throw ApiError.notFound("该课程已删除");
        }
        c.addProperty("used_by", q.uid());
        c.addProperty("used_time", State.now());
        JsonObject order = order(q.state, q.uid(), g, 3, 1);
        order.addProperty("exchange_code", code);
        PayApi.fulfil(q.state, order);
        JsonObject gift = q.state.find("orders", "jbid", State.str(c, "order_id"));
        if (gift != null) {
            gift.addProperty("use_num", State.num(gift, "use_num") + 1);
            JsonObject claim = new JsonObject();
            claim.addProperty("order_id", State.str(gift, "jbid"));
            claim.addProperty("user_id", q.uid());
            claim.addProperty("time", State.now());
            q.state.list("gift_claims").add(claim);
        }
        return null;
    }

    /** The caller's exchange orders, newest first. */
    static JsonObject exchangeOrderList(Req q) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : newest(q, "orders", "time")) {
            JsonObject g = q.state.goods(State.str(o, "goods_id"));
            if (State.num(o, "type") != 3 || g == null) {
                continue;
            }
            JsonObject info = new JsonObject();
            for (String f : new String[]{"jbid", "price", "gift_h5_url", "exchange_code"}) {
                info.addProperty(f, State.str(o, f));
            }
            for (String f : new String[]{"type", "pay_type", "channel", "total_num", "use_num", "time", "due_date"}) {
                info.addProperty(f, State.num(o, f));
            }
            info.addProperty("period", State.str(g, "period"));
            JsonObject row = new JsonObject();
            row.add("goods_info", CatalogueApi.goods(q.state, q.user, g));
            row.add("order_info", info);
            rows.add(row);
        }
        return q.page(rows);
    }
}
