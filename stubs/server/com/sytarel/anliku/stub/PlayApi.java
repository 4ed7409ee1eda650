// Stand-in of the app's backend (used by the tests and the start): the article and video pages, and the media files.
package com.sytarel.anliku.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Article (1) and video (3) pages in CatalogueApi's shapes; each view counts in view_count. A paid article not bought
 * shows only its preview_content (free_content_flag 1). A video's play_duration, and its column's lessons', is where the
 * user's latest study log of it ended (CompanyApi.lesson). The page's recommendations are the other lessons of the columns holding it.
 * GET /media/NAME.mp4 serves the video of the goods whose video_url it is: an mp4 holding only its header (ftyp, and
 * moov with an mvhd giving the goods' total_time), which is all the player stand-in reads.
 */
final class PlayApi {
    private PlayApi() {
    }

    static void register(StubServer.Routes r) {
        r.open("/api/article/info", PlayApi::articleInfo);
        r.open("/api/video/info", PlayApi::videoInfo);
        r.raw("/media/", PlayApi::media);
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
        info.remove("preview_content");
        if (info.get("has_buy").getAsInt() == 0 && g.has("preview_content")) {
            info.add("content", g.get("preview_content"));
            info.addProperty("free_content_flag", 1);
        }
        return page(q, g, info);
    }

    static JsonObject videoInfo(Req q) {
        JsonObject g = viewed(q, 3);
        JsonObject info = CatalogueApi.goods(q.state, q.user, g);
        info.addProperty("play_duration", CompanyApi.lesson(q.state, q.user, g).get("play_duration").getAsLong());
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

    static void media(Req q, HttpExchange ex) throws IOException {
        for (JsonElement e : q.state.list("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (State.str(g, "video_url").equals(q.state.host + q.path)) {
                StubServer.send(ex, 200, "video/mp4", mp4Header(State.num(g, "total_time")));
                return;
            }
        }
        StubServer.send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    /** ftyp, then moov holding an mvhd (version 0) whose time scale is 1000 and duration the given seconds. */
    private static byte[] mp4Header(long seconds) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        box(out, "ftyp", new int[]{0x69736f6d, 0x200, 0x69736f6d}); // isom, minor 512, compatible isom
        int[] mvhd = new int[25];
        mvhd[3] = 1000;
        mvhd[4] = (int) (seconds * 1000);
        mvhd[5] = 0x10000; // rate 1.0
        mvhd[6] = 0x1000000; // volume 1.0
        mvhd[9] = 0x10000; // matrix
        mvhd[13] = 0x10000;
        mvhd[17] = 0x40000000;
        mvhd[24] = 2; // next track id
        ByteArrayOutputStream moov = new ByteArrayOutputStream();
        box(moov, "mvhd", mvhd);
        writeInt(out, moov.size() + 8);
        out.writeBytes("moov".getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(moov.toByteArray());
        return out.toByteArray();
    }

    private static void box(ByteArrayOutputStream out, String type, int[] body) {
        writeInt(out, 8 + body.length * 4);
        out.writeBytes(type.getBytes(StandardCharsets.US_ASCII));
        for (int v : body) {
            writeInt(out, v);
        }
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
