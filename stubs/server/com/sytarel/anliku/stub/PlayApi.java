// Stand-in of the app's backend (used by the tests and the start): the article and video pages.
package com.sytarel.anliku.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Article (1) and video (3) pages in CatalogueApi's shapes; each view counts in view_count. An article the user can't
 * view shows only its preview_content, if any (free_content_flag 1). A video's play_duration, and its column's lessons', is
 * where the user's latest study log of it ended (CompanyApi.playDuration). The page's recommendations are the other lessons of the columns holding it.
 * The media files themselves are DownloadApi's (/media/).
 */
final class PlayApi {
    private PlayApi() {
    }

    static void register(StubServer.Routes r) {
        r.open("/api/article/info", PlayApi::articleInfo);
        r.open("/api/video/info", PlayApi::videoInfo);
    }

    private static JsonObject viewed(Req q, int type) {
        JsonObject g = CatalogueApi.mustGoods(q, type);
        g.addProperty("view_count", State.num(g, "view_count") + 1);
        return g;
    }

    /** The page's info, its columns, the other lessons of those columns, and its comments. */
    private static JsonObject page(Req q, JsonObject g, JsonObject info) {
        String jbid = State.str(g, "jbid");
        JsonArray parents = new JsonArray();
        JsonArray rec = new JsonArray();
        List<JsonObject> seen = new ArrayList<>();
        for (JsonObject p : q.state.parents(jbid)) {
            parents.add(CatalogueApi.goods(q.state, q.user, p));
            for (JsonObject c : CatalogueApi.children(q.state, p)) {
                if (c != g && !seen.contains(c)) {
                    seen.add(c);
                    rec.add(CatalogueApi.goods(q.state, q.user, c));
                }
            }
        }
        JsonObject out = new JsonObject();
        out.add("info", info);
        out.add("parent_goods", parents);
        out.add("rec_goods", rec);
        out.add("comment", CatalogueApi.comments(q.state, jbid));
        return out;
    }

    static JsonObject articleInfo(Req q) {
        JsonObject g = viewed(q, 1);
        JsonObject info = CatalogueApi.goods(q.state, q.user, g);
        if (q.state.canView(q.user, State.str(g, "jbid"))) {
            info.add("content", g.get("content"));
        } else {
            info.add("content", g.get("preview_content"));
            info.addProperty("free_content_flag", 1);
        }
        return page(q, g, info);
    }

    static JsonObject videoInfo(Req q) {
        JsonObject g = viewed(q, 3);
        JsonObject info = CatalogueApi.goods(q.state, q.user, g);
        info.addProperty("play_duration", CompanyApi.playDuration(q.state, q.user, g));
        JsonObject out = page(q, g, info);
        JsonObject column = q.state.goods(q.param("package_id", "0"));
        if (column != null) {
            JsonArray lessons = new JsonArray();
            for (JsonObject c : CatalogueApi.children(q.state, column)) {
                if (State.num(c, "resource_type") == 3) {
                    lessons.add(CompanyApi.lesson(q.state, q.user, c));
                }
            }
            out.add("referer_goods", CatalogueApi.goods(q.state, q.user, column));
            out.add("package_column", lessons);
        }
        return out;
    }
}
