// Stand-in of the app's backend (used by the tests and the start): learning notes and favourites.
package com.sytarel.anliku.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Learning notes ("学习心得") in state "comments" (jbid, user_id, target_id = goods_id, content, time, is_verify 0 pending / 1 approved /
 * 2 rejected, is_rec 1 featured): a new note waits for approval (Backend.approveComment), public lists show approved notes
 * only, newest first, paged by an offset cursor ("0" first, then the jbid of the last note of the previous page).
 * Favourites in state "favorites" (user_id, package_id, resource_id, time): one row per lesson; a whole column is one row per
 * lesson of it.
 */
final class CommentApi {
    private CommentApi() {
    }

    static void register(StubServer.Routes r) {
        r.open("/api/comment/list", CommentApi::list);
        r.user("/api/comment/add", CommentApi::add);
        r.user("/api/favorite/set", CommentApi::favoriteSet);
    }

    /** Approved notes of the goods, newest first. */
    static List<JsonObject> approved(State s, String targetId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : s.where("comments", "target_id", targetId)) {
            if (State.num(c, "is_verify") == 1) {
                out.add(c);
            }
        }
        out.sort((a, b) -> {
            int c = Long.compare(State.num(b, "time"), State.num(a, "time"));
            return c != 0 ? c : Long.compare(State.num(b, "jbid"), State.num(a, "jbid"));
        });
        return out;
    }

    /** A note as the app reads it (COMMENT), with its writer's current nickname and avatar. */
    static JsonObject comment(State s, JsonObject c) {
        JsonObject u = s.user(State.str(c, "user_id"));
        JsonObject o = new JsonObject();
        o.addProperty("jbid", State.str(c, "jbid"));
        o.addProperty("avatar", State.str(u, "avatar"));
        o.addProperty("nickname", State.str(u, "nickname"));
        o.addProperty("content", State.str(c, "content"));
        o.addProperty("time", State.num(c, "time"));
        o.addProperty("is_rec", State.num(c, "is_rec"));
        o.addProperty("is_verify", State.num(c, "is_verify"));
        return o;
    }

    /** First page: featured notes in rec, the others in list; later pages (offset given): list only. */
    static JsonObject list(Req q) {
        String target = q.need("jbid");
        String offset = q.param("offset", "0");
        long limit = q.longParam("limit", 10);
        if (limit <= 0) {
            limit = 10;
        }
        List<JsonObject> all = approved(q.state, target);
        JsonArray rec = new JsonArray();
        List<JsonObject> rest = new ArrayList<>();
        for (JsonObject c : all) {
            if (State.num(c, "is_rec") == 1) {
                rec.add(comment(q.state, c));
            } else {
                rest.add(c);
            }
        }
        int from = 0;
        if (!offset.equals("0")) {
            from = rest.size();
            for (int i = 0; i < rest.size(); i++) {
                if (State.str(rest.get(i), "jbid").equals(offset)) {
                    from = i + 1;
                    break;
                }
            }
        }
        int to = (int) Math.min(rest.size(), from + limit);
        JsonArray list = new JsonArray();
        for (int i = from; i < to; i++) {
            list.add(comment(q.state, rest.get(i)));
        }
        JsonObject out = new JsonObject();
        out.add("rec", offset.equals("0") ? rec : new JsonArray());
        out.add("list", list);
        out.addProperty("total_nums", all.size());
        out.addProperty("offset", to > from ? State.str(rest.get(to - 1), "jbid") : offset);
        out.addProperty("end_flag", to >= rest.size() ? 1 : 0);
        return out;
    }

    /** A new note, pending until approved. */
    static JsonObject add(Req q) {
        String target = q.need("jbid");
        String content = q.param("content", "").trim();
        if (content.isEmpty()) {
            throw ApiError.badParam("请输入学习心得");
        }
        if (q.state.goods(target) == null) {
            throw ApiError.notFound("课程不存在");
        }
        JsonObject c = new JsonObject();
        c.addProperty("jbid", q.state.nextId());
        c.addProperty("user_id", q.uid());
        c.addProperty("target_id", target);
        c.addProperty("content", content);
        c.addProperty("time", State.now());
        c.addProperty("is_verify", 0);
        c.addProperty("is_rec", 0);
        q.state.list("comments").add(c);
        return null;
    }

    /** The user's favourite of the lesson in the column ("0" = none), or null. */
    static JsonObject favorite(State s, String uid, String packageId, String resourceId) {
        for (JsonObject f : s.where("favorites", "user_id", uid)) {
            if (State.str(f, "package_id").equals(packageId) && State.str(f, "resource_id").equals(resourceId)) {
                return f;
            }
        }
        return null;
    }

    /** flag 1 adds, 2 removes; without resource_id it acts on every lesson of the column. Idempotent. */
    static JsonObject favoriteSet(Req q) {
        String packageId = q.param("package_id", "0");
        String resourceId = q.param("resource_id");
        String flag = q.need("flag");
        if (!flag.equals("1") && !flag.equals("2")) {
            throw ApiError.badParam("参数flag格式错误");
        }
        List<String> lessons = new ArrayList<>();
        if (resourceId != null) {
            if (q.state.goods(resourceId) == null) {
                throw ApiError.notFound("课程不存在");
            }
            lessons.add(resourceId);
        } else {
            JsonObject column = q.state.goods(packageId);
            if (column == null || column.getAsJsonArray("children") == null) {
                throw ApiError.notFound("专栏不存在");
            }
            for (JsonElement c : column.getAsJsonArray("children")) {
                lessons.add(c.getAsString());
            }
        }
        for (String lesson : lessons) {
            JsonObject f = favorite(q.state, q.uid(), packageId, lesson);
            if (flag.equals("1") && f == null) {
                f = new JsonObject();
                f.addProperty("user_id", q.uid());
                f.addProperty("package_id", packageId);
                f.addProperty("resource_id", lesson);
                f.addProperty("time", State.now());
                q.state.list("favorites").add(f);
            } else if (flag.equals("2") && f != null) {
                q.state.remove("favorites", f);
            }
        }
        return null;
    }
}
