// Stand-in of the app's backend (used by the tests and the start): the user's feedback.
package com.sytarel.anliku.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Feedback: rows in state "feedback" (jbid, user_id, content, img_list, time); the list shows the caller's rows, newest
 * first; delete removes one of the caller's rows.
 */
final class FeedbackApi {
    private FeedbackApi() {
    }

    static void register(StubServer.Routes r) {
        r.user("/api/feedback/add", FeedbackApi::add);
        r.user("/api/feedback/list", FeedbackApi::list);
        r.user("/api/feedback/del", FeedbackApi::del);
    }

    static JsonObject add(Req q) {
        String content = q.param("content");
        if (content == null || content.trim().isEmpty()) {
            throw ApiError.badParam("请填写反馈内容");
        }
        JsonArray images = new JsonArray();
        String img = q.param("img");
        if (img != null) {
            try {
                for (JsonElement e : JsonParser.parseString(img).getAsJsonArray()) {
                    images.add(e.getAsString());
                }
            } catch (JsonParseException | IllegalStateException | UnsupportedOperationException e) {
                throw ApiError.badParam("参数img格式错误");
            }
        }
        JsonObject f = new JsonObject();
        f.addProperty("jbid", q.state.nextId());
        f.addProperty("user_id", q.uid());
        f.addProperty("content", content.trim());
        f.add("img_list", images);
        f.addProperty("time", State.now());
        q.state.list("feedback").add(f);
        return null;
    }

    static JsonObject list(Req q) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject f : MineApi.newest(q, "feedback", "time")) {
            JsonObject o = new JsonObject();
            o.addProperty("jbid", State.str(f, "jbid"));
            o.addProperty("content", State.str(f, "content"));
            o.add("img_list", f.getAsJsonArray("img_list").deepCopy());
            o.addProperty("time", State.num(f, "time"));
            items.add(o);
        }
        return q.page(items);
    }

    static JsonObject del(Req q) {
        String jbid = q.need("jbid");
        for (JsonObject f : q.state.where("feedback", "user_id", q.uid())) {
            if (State.str(f, "jbid").equals(jbid)) {
                q.state.remove("feedback", f);
                return null;
            }
        }
        throw ApiError.notFound("反馈不存在");
    }
}
