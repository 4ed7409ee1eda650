// Stand-in of the app's backend (used by the tests and the start): help articles.
package com.sytarel.anliku.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Help: the seed's help articles (jbid, group, title, content); the 2.2 list groups them by group, in seed order.
 */
final class HelpApi {
    private HelpApi() {
    }

    static void register(StubServer.Routes r) {
        r.open("/api/help/info", HelpApi::info);
        r.open("/api/2.2/help_list", HelpApi::groupedList);
    }

    static JsonObject groupedList(Req q) {
        JsonArray groups = new JsonArray();
        for (JsonElement e : q.state.list("help")) {
            JsonObject h = e.getAsJsonObject();
            JsonObject group = null;
            for (JsonElement g : groups) {
                if (State.str(g.getAsJsonObject(), "group_name").equals(State.str(h, "group"))) {
                    group = g.getAsJsonObject();
                }
            }
            if (group == null) {
                group = new JsonObject();
                group.addProperty("group_name", State.str(h, "group"));
                group.add("help_list", new JsonArray());
                groups.add(group);
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", State.str(h, "jbid"));
            item.addProperty("title", State.str(h, "title"));
            group.getAsJsonArray("help_list").add(item);
        }
        JsonObject out = new JsonObject();
        out.add("list", groups);
        return out;
    }

    static JsonObject info(Req q) {
        JsonObject h = q.state.find("help", "jbid", q.need("id"));
        if (h == null) {
            throw ApiError.notFound("帮助内容不存在");
        }
        JsonObject info = new JsonObject();
        info.addProperty("jbid", State.str(h, "jbid"));
        info.addProperty("title", State.str(h, "title"));
        info.addProperty("content", State.str(h, "content"));
        JsonObject out = new JsonObject();
        out.add("info", info);
        return out;
    }
}
