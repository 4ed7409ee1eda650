// Stand-in of the app's backend (used by the tests and the start): help articles.
package com.sytarel.anliku.stub;

import com.google.gson.JsonObject;

/**
 * Help: the seed's help articles (jbid, group, title, content).
 */
final class HelpApi {
    private HelpApi() {
    }

    static void register(StubServer.Routes r) {
        r.open("/api/help/info", HelpApi::info);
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
