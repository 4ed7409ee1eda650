// Stand-in of the app's backend (used by the tests and the start): notifications and their read marks.
package com.sytarel.anliku.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages: the seed's notifications (those without user_id go to everyone); read marks live in "notification_reads" (user_id, notification_id).
 * Lists are newest first, paged by an offset cursor ("0" is the first page, then the last jbid of the previous page).
 */
final class NotificationApi {
    private NotificationApi() {
    }

    static void register(StubServer.Routes r) {
        r.open("/api/notification/list", NotificationApi::list);
        r.open("/api/notification/info", NotificationApi::info);
        r.user("/api/notification/read_flag", NotificationApi::readFlag);
    }

    /** Notifications this user can see (broadcasts only when logged out), newest first. */
    static List<JsonObject> visible(Req q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : q.state.list("notifications")) {
            JsonObject n = e.getAsJsonObject();
            String to = State.str(n, "user_id");
            if (to.isEmpty() || (q.user != null && to.equals(q.uid()))) {
                out.add(n);
            }
        }
        out.sort((a, b) -> {
            int c = Long.compare(State.num(b, "time"), State.num(a, "time"));
            return c != 0 ? c : Long.compare(State.num(b, "jbid"), State.num(a, "jbid"));
        });
        return out;
    }

    static boolean isRead(Req q, String jbid) {
        if (q.user == null) {
            return false;
        }
        for (JsonObject r : q.state.where("notification_reads", "user_id", q.uid())) {
            if (State.str(r, "notification_id").equals(jbid)) {
                return true;
            }
        }
        return false;
    }

    static JsonObject message(Req q, JsonObject n) {
        JsonObject m = new JsonObject();
        String jbid = State.str(n, "jbid");
        m.addProperty("jbid", jbid);
        m.addProperty("type", State.num(n, "type"));
        m.addProperty("tag_name", State.str(n, "tag_name"));
        m.addProperty("title", State.str(n, "title"));
        m.addProperty("content", State.str(n, "content"));
        m.addProperty("time", State.num(n, "time"));
        m.addProperty("read_flag", isRead(q, jbid) ? 1 : 0);
        m.addProperty("url", State.str(n, "url"));
        m.addProperty("resource_type", State.num(n, "resource_type"));
        m.addProperty("resource_id", State.str(n, "resource_id"));
        return m;
    }

    static JsonObject list(Req q) {
        List<JsonObject> all = visible(q);
        String offset = q.param("offset", "0");
        int from = 0;
        if (!offset.equals("0")) {
            from = all.size();
            for (int i = 0; i < all.size(); i++) {
                if (State.str(all.get(i), "jbid").equals(offset)) {
                    from = i + 1;
                    break;
                }
            }
        }
        long limit = q.longParam("limit", 20);
        if (limit <= 0) {
            limit = 20;
        }
        int to = (int) Math.min(all.size(), from + limit);
        JsonArray list = new JsonArray();
        for (int i = from; i < to; i++) {
            list.add(message(q, all.get(i)));
        }
        JsonObject out = new JsonObject();
        out.addProperty("offset", to > from ? State.str(all.get(to - 1), "jbid") : offset);
        out.addProperty("end_flag", to >= all.size() ? 1 : 0);
        out.add("list", list);
        return out;
    }

    private static JsonObject mustFind(Req q) {
        String jbid = q.need("jbid");
        for (JsonObject n : visible(q)) {
            if (State.str(n, "jbid").equals(jbid)) {
                return n;
            }
        }
        throw ApiError.notFound("消息不存在");
    }

    static JsonObject info(Req q) {
        JsonObject out = new JsonObject();
        out.add("info", message(q, mustFind(q)));
        return out;
    }

    /** status "1" marks as read, "0" as unread. */
    static JsonObject readFlag(Req q) {
        JsonObject n = mustFind(q);
        String status = q.param("status", "1");
        if (!status.equals("1") && !status.equals("0")) {
            throw ApiError.badParam("参数status错误");
        }
        String jbid = State.str(n, "jbid");
        for (JsonObject r : q.state.where("notification_reads", "user_id", q.uid())) {
            if (State.str(r, "notification_id").equals(jbid)) {
                q.state.remove("notification_reads", r);
            }
        }
        if (status.equals("1")) {
            JsonObject r = new JsonObject();
            r.addProperty("user_id", q.uid());
            r.addProperty("notification_id", jbid);
            r.addProperty("time", State.now());
            q.state.list("notification_reads").add(r);
        }
        return null;
    }
}
