// Stand-in of the app's backend (used by the tests and the start): catalogue pages (column, big column, membership) and the goods shapes lists use.
package com.sytarel.anliku.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The catalogue is the seed's "goods" (children: a column's lessons, a big column's or membership's columns).
 * has_buy comes from State.hasBuy (an asset on the goods or on goods containing it; the app reads price "0" as free); has_favorite
 * from "favorites" (user_id, package_id, resource_id); the comment block from approved "comments" (target_id, is_verify 1).
 */
final class CatalogueApi {
    /** Approved comments shown on a detail page. */
    static final int COMMENTS_SHOWN = 3;

    private CatalogueApi() {
    }

    static void register(StubServer.Routes r) {
        r.open("/api/package/info", CatalogueApi::packageInfo);
        r.open("/api/topic/info", CatalogueApi::topicInfo);
        r.open("/api/member/info", CatalogueApi::memberInfo);
        r.open("/api/package/column", CatalogueApi::packageColumn);
    }

    /** The goods of the request's jbid, which must be of this resource type; 404 otherwise. */
    static JsonObject mustGoods(Req q, int type) {
        JsonObject g = q.state.goods(q.need("jbid"));
        if (g == null || State.num(g, "resource_type") != type) {
            throw ApiError.notFound("课程不存在");
        }
        return g;
    }

    static List<JsonObject> children(State s, JsonObject g) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray ids = g.getAsJsonArray("children");
        if (ids != null) {
            for (JsonElement e : ids) {
                JsonObject c = s.goods(e.getAsString());
                if (c != null) {
                    out.add(c);
                }
            }
        }
        return out;
    }

    /** Whether the user has favourited this lesson, or (for a column) any lesson of it. */
    static boolean favorite(State s, JsonObject user, String jbid) {
        if (user == null) {
            return false;
        }
        for (JsonObject f : s.where("favorites", "user_id", State.str(user, "jbid"))) {
            if (State.str(f, "resource_id").equals(jbid) || State.str(f, "package_id").equals(jbid)) {
                return true;
            }
        }
        return false;
    }

    /** GOODS: the seed fields (no article text) plus resource_id, the children counts, view_count, has_buy and has_favorite for this user, and its share links. */
    static JsonObject goods(State s, JsonObject user, JsonObject g) {
        JsonObject o = g.deepCopy();
        o.remove("children");
        o.remove("preview_content");
        if (State.num(g, "resource_type") == 1) {
            o.remove("content");
        }
        String jbid = State.str(g, "jbid");
        int n = children(s, g).size();
        o.addProperty("resource_id", jbid);
        o.addProperty("renewal_count", n);
        o.addProperty("resource_num", n);
        o.addProperty("view_count", State.num(g, "view_count"));
        o.addProperty("has_buy", s.hasBuy(user, jbid) ? 1 : 0);
        o.addProperty("has_favorite", favorite(s, user, jbid) ? 1 : 0);
        // the page a share links to (WeChat card, Weibo text)
        o.addProperty("h5_url", s.host + "/h5/goods/" + jbid);
        o.addProperty("bh5_url", s.host + "/h5/goods/" + jbid);
        return o;
    }

    /** COLUMN_ITEM: a lesson inside a column (is_free, has_favorite, play_duration: CompanyApi.playDuration as text). */
    static JsonObject item(State s, JsonObject user, JsonObject g) {
        JsonObject o = goods(s, user, g);
        o.addProperty("is_free", State.num(g, "is_free"));
        o.addProperty("total_time", State.num(g, "total_time"));
        o.addProperty("play_duration", String.valueOf(CompanyApi.playDuration(s, user, g)));
        return o;
    }

    static JsonArray items(State s, JsonObject user, JsonObject column) {
        JsonArray out = new JsonArray();
        for (JsonObject c : children(s, column)) {
            out.add(item(s, user, c));
        }
        return out;
    }

    /** COLUMN_TITLE: a column inside a big column or membership, with its lessons in child_list. */
    static JsonObject columnTitle(State s, JsonObject user, JsonObject column) {
        JsonObject o = goods(s, user, column);
        o.add("child_list", items(s, user, column));
        return o;
    }

    /** {"total_nums", "list"}: the first approved comments of the goods, newest first. */
    static JsonObject comments(State s, String jbid) {
        List<JsonObject> all = CommentApi.approved(s, jbid);
        JsonArray list = new JsonArray();
        for (JsonObject c : all.subList(0, Math.min(COMMENTS_SHOWN, all.size()))) {
            list.add(CommentApi.comment(s, c));
        }
        JsonObject out = new JsonObject();
        out.addProperty("total_nums", all.size());
        out.add("list", list);
        return out;
    }

    /** Related goods: the home recommendations other than this goods and its children. */
    static JsonArray recGoods(State s, JsonObject user, JsonObject g) {
        List<JsonObject> own = children(s, g);
        own.add(g);
        JsonArray out = new JsonArray();
        for (JsonElement e : s.data.getAsJsonObject("home").getAsJsonArray("rec_goods")) {
            JsonObject r = s.goods(e.getAsString());
            if (r != null && !own.contains(r)) {
                out.add(goods(s, user, r));
            }
        }
        return out;
    }

    static JsonObject page(Req q, JsonObject g) {
        JsonObject out = new JsonObject();
        out.add("info", goods(q.state, q.user, g));
        out.add("comment", comments(q.state, State.str(g, "jbid")));
        out.add("rec_goods", recGoods(q.state, q.user, g));
        return out;
    }

    /** Column: info, its lessons (resource) and the user's access (package_info). */
    static JsonObject packageInfo(Req q) {
        JsonObject g = mustGoods(q, 6);
        JsonObject out = page(q, g);
        out.add("resource", items(q.state, q.user, g));
        JsonObject pkg = new JsonObject();
        String jbid = State.str(g, "jbid");
        pkg.addProperty("has_buy", q.state.hasBuy(q.user, jbid) ? 1 : 0);
        pkg.addProperty("renewal_count", children(q.state, g).size());
        pkg.addProperty("due_date", q.state.dueDate(q.user, jbid));
        out.add("package_info", pkg);
        return out;
    }

    /** Big column: info and its columns, each with its lessons. */
    static JsonObject topicInfo(Req q) {
        JsonObject g = mustGoods(q, 8);
        JsonObject out = page(q, g);
        out.add("goods", packages(q, g));
        return out;
    }

    private static JsonObject packages(Req q, JsonObject g) {
        JsonArray columns = new JsonArray();
        JsonArray lessons = new JsonArray();
        for (JsonObject c : children(q.state, g)) {
            if (State.num(c, "resource_type") == 6) {
                columns.add(columnTitle(q.state, q.user, c));
            } else {
                lessons.add(item(q.state, q.user, c));
            }
        }
        JsonObject packages = new JsonObject();
        packages.add("list", columns);
        JsonObject resource = new JsonObject();
        resource.add("list", lessons);
        JsonObject out = new JsonObject();
        out.add("packages", packages);
        out.add("resource", resource);
        return out;
    }

    /** Membership: info, its columns and lessons, and the user's membership expiry. */
    static JsonObject memberInfo(Req q) {
        JsonObject g = mustGoods(q, 5);
        JsonObject out = page(q, g);
        out.add("goods", packages(q, g));
        JsonObject user = new JsonObject();
        user.addProperty("due_date", q.state.dueDate(q.user, State.str(g, "jbid")));
        out.add("user", user);
        return out;
    }

    /** The lessons of one column. */
    static JsonObject packageColumn(Req q) {
        JsonObject out = new JsonObject();
        out.add("list", items(q.state, q.user, mustGoods(q, 6)));
        return out;
    }
}
