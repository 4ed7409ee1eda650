// Stand-in of the app's backend (used by the tests and the start): searching the catalogue (/api/search/list) and one group's goods (/api/groups/list).
package com.sytarel.anliku.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Search: goods (not deleted, not off sale) whose title, summary or text content hold every word of keywords, newest first.
 * Groups: the goods listed in a group of home.group_list, in the group's order. Both are paged by page/limit.
 */
final class SearchApi {
    private SearchApi() {
    }

    static void register(StubServer.Routes r) {
        r.open("/api/search/list", SearchApi::search);
        r.open("/api/groups/list", SearchApi::group);
    }

    static JsonObject search(Req q) {
        String[] words = q.need("keywords").trim().toLowerCase(Locale.ROOT).split("\\s+");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : q.state.list("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (State.num(g, "is_delete") == 1 || State.num(g, "sale_status") == 1) {
                continue;
            }
            String text = (State.str(g, "title") + "\n" + State.str(g, "summary") + "\n"
                    + State.str(g, "content").replaceAll("<[^>]*>", "")).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : words) {
                all &= text.contains(w);
            }
            if (all) {
                found.add(g);
            }
        }
        found.sort((a, b) -> Long.compare(State.num(b, "publish_time"), State.num(a, "publish_time")));
        return goodsPage(q, found);
    }

    static JsonObject group(Req q) {
        String jbid = q.need("jbid");
        for (JsonElement e : q.state.data.getAsJsonObject("home").getAsJsonArray("group_list")) {
            JsonObject group = e.getAsJsonObject();
            if (State.str(group, "jbid").equals(jbid)) {
                List<JsonObject> goods = new ArrayList<>();
                JsonArray ids = group.getAsJsonArray("goods");
                for (JsonElement id : ids == null ? new JsonArray() : ids) {
                    JsonObject g = q.state.goods(id.getAsString());
                    if (g != null && State.num(g, "is_delete") != 1) {
                        goods.add(g);
                    }
                }
                return goodsPage(q, goods);
            }
        }
        throw ApiError.notFound("分类不存在");
    }

    /** One page of list items: {"end_flag":..,"goods_list":[..]}. */
    private static JsonObject goodsPage(Req q, List<JsonObject> goods) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject g : goods) {
            items.add(item(q, g));
        }
        JsonObject out = q.page(items);
        out.add("goods_list", out.remove("list"));
        return out;
    }

    /** A list item (GOODS fields the lists read); has_buy is 1 only when the user bought it or goods holding it. */
    static JsonObject item(Req q, JsonObject g) {
        JsonObject o = new JsonObject();
        String jbid = State.str(g, "jbid");
        o.addProperty("jbid", jbid);
        o.addProperty("resource_id", jbid);
        o.addProperty("resource_type", State.num(g, "resource_type"));
        for (String f : new String[]{"title", "summary", "cover", "img_square", "img_square_color", "price", "period"}) {
            o.addProperty(f, State.str(g, f));
        }
        o.addProperty("view_count", State.num(g, "view_count"));
        JsonArray children = g.getAsJsonArray("children");
        o.addProperty("resource_num", children == null ? 0 : children.size());
        o.addProperty("has_buy", bought(q, jbid, 0) ? 1 : 0);
        o.addProperty("publish_time", State.num(g, "publish_time"));
        return o;
    }

    private static boolean bought(Req q, String jbid, int depth) {
        if (q.user == null || depth > 4) {
            return false;
        }
        if (q.state.asset(q.user, jbid) != null) {
            return true;
        }
        for (JsonObject p : q.state.parents(jbid)) {
            if (bought(q, State.str(p, "jbid"), depth + 1)) {
                return true;
            }
        }
        return false;
    }
}
