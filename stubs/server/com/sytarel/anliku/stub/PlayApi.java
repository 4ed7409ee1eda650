// Stand-in of the app's backend (used by the tests and the start): the detail pages of the catalogue and the media files.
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
 * Detail pages: article (1), video (3), member product (5), column (6, "package"), big column (8, "topic"), and the
 * lessons of one column. has_buy comes from State.hasBuy; a paid article not bought shows only its preview_content.
 * A video's play_duration is the node_end of the user's latest study log of it. Comments shown are the approved ones
 * in "comments" (target_id, is_verify 1); favourites are "favorites" rows (user_id, package_id, resource_id).
 * GET /media/NAME.mp4 serves the video of the goods whose video_url it is: an mp4 holding only its header (ftyp, and
 * moov with mvhd giving the goods' total_time), which is all the player stand-in reads.
 */
final class PlayApi {
    private PlayApi() {
    }

    static void register(StubServer.Routes r) {
        r.open("/api/article/info", PlayApi::articleInfo);
        r.open("/api/video/info", PlayApi::videoInfo);
        r.open("/api/package/info", PlayApi::packageInfo);
        r.open("/api/topic/info", PlayApi::topicInfo);
        r.open("/api/member/info", PlayApi::memberInfo);
        r.open("/api/package/column", PlayApi::packageColumn);
        r.raw("/media/", PlayApi::media);
    }

    /** The goods asked for by jbid (counted as viewed), of one of the types; 404 otherwise. */
    private static JsonObject viewed(Req q, int... types) {
        JsonObject g = q.state.goods(q.need("jbid"));
        if (g != null) {
            for (int type : types) {
                if (State.num(g, "resource_type") == type) {
                    g.addProperty("view_count", State.num(g, "view_count") + 1);
                    return g;
                }
            }
        }
        throw ApiError.notFound("该资源不存在或已下架");
    }

    private static List<JsonObject> children(Req q, JsonObject g) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray ids = g.getAsJsonArray("children");
        if (ids != null) {
            for (JsonElement id : ids) {
                out.add(q.state.goods(id.getAsString()));
            }
        }
        return out;
    }

    private static boolean favorite(Req q, String packageId, String resourceId) {
        for (JsonObject f : q.state.where("favorites", "user_id", q.user == null ? null : q.uid())) {
            if (State.str(f, "package_id").equals(packageId) && State.str(f, "resource_id").equals(resourceId)) {
                return true;
            }
        }
        return false;
    }

    /** Where the user's latest study log of the resource ended (seconds); 0 when none. */
    private static long progress(Req q, String resourceId) {
        long at = 0;
        long latest = -1;
        for (JsonObject log : q.state.where("study_logs", "resource_id", resourceId)) {
            if (q.user != null && State.str(log, "user_id").equals(q.uid()) && State.num(log, "end_time") >= latest) {
                latest = State.num(log, "end_time");
                at = State.num(log, "node_end");
            }
        }
        return at;
    }

    /** GOODS shape for the caller. */
    static JsonObject goodsInfo(Req q, JsonObject g) {
        JsonObject o = g.deepCopy();
        String id = State.str(g, "jbid");
        boolean bought = q.state.hasBuy(q.user, id);
        o.remove("children");
        o.remove("preview_content");
        if (!bought && g.has("preview_content")) {
            o.add("content", g.get("preview_content"));
            o.addProperty("free_content_flag", 1);
        }
        o.addProperty("resource_id", id);
        o.addProperty("has_buy", bought ? 1 : 0);
        o.addProperty("has_favorite", favorite(q, id, "") ? 1 : 0);
        o.addProperty("view_count", State.num(g, "view_count"));
        o.addProperty("renewal_count", children(q, g).size());
        o.addProperty("resource_num", children(q, g).size());
        return o;
    }

    private static JsonArray goodsList(Req q, List<JsonObject> goods) {
        JsonArray out = new JsonArray();
        for (JsonObject g : goods) {
            out.add(goodsInfo(q, g));
        }
        return out;
    }

    /** COLUMN_ITEM shape: one lesson of the column packageId. */
    static JsonObject columnItem(Req q, String packageId, JsonObject g) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"jbid", "title", "cover", "img_video_patch", "img_square", "img_square_color", "video_url",
                "size"}) {
            o.addProperty(f, State.str(g, f));
        }
        for (String f : new String[]{"resource_type", "is_free", "total_time"}) {
            o.addProperty(f, State.num(g, f));
        }
        o.addProperty("has_favorite", favorite(q, packageId, State.str(g, "jbid")) ? 1 : 0);
        o.addProperty("play_duration", String.valueOf(progress(q, State.str(g, "jbid"))));
        return o;
    }

    private static JsonArray columnItems(Req q, JsonObject column, int onlyType) {
        JsonArray out = new JsonArray();
        for (JsonObject g : children(q, column)) {
            if (onlyType == 0 || State.num(g, "resource_type") == onlyType) {
                out.add(columnItem(q, State.str(column, "jbid"), g));
            }
        }
        return out;
    }

    /** The columns among the goods' children, each with its lessons ({"list":[COLUMN_TITLE]}). */
    private static JsonObject columnTitles(Req q, JsonObject g) {
        JsonArray list = new JsonArray();
        for (JsonObject c : children(q, g)) {
            if (State.num(c, "resource_type") == 6) {
                JsonObject t = goodsInfo(q, c);
                t.add("child_list", columnItems(q, c, 0));
                list.add(t);
            }
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    /** The approved comments on the goods, newest first: {"total_nums", "list" (the first 3)}. */
    static JsonObject commentBlock(Req q, String jbid) {
        List<JsonObject> approved = new ArrayList<>();
        for (JsonObject c : q.state.where("comments", "target_id", jbid)) {
            if (State.num(c, "is_verify") == 1) {
                approved.add(0, c);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : approved.subList(0, Math.min(3, approved.size()))) {
            JsonObject u = q.state.user(State.str(c, "user_id"));
            JsonObject o = c.deepCopy();
            o.addProperty("nickname", State.str(u, "nickname"));
            o.addProperty("avatar", State.str(u, "avatar"));
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("total_nums", approved.size());
        out.add("list", list);
        return out;
    }

    /** The columns holding the goods, and their other lessons as recommendations. */
    private static JsonObject related(Req q, JsonObject out, String jbid) {
        List<JsonObject> rec = new ArrayList<>();
        for (JsonObject p : q.state.parents(jbid)) {
            for (JsonObject c : children(q, p)) {
                if (!State.str(c, "jbid").equals(jbid) && !rec.contains(c)) {
                    rec.add(c);
                }
            }
        }
        out.add("parent_goods", goodsList(q, q.state.parents(jbid)));
        out.add("rec_goods", goodsList(q, rec));
        out.add("comment", commentBlock(q, jbid));
        return out;
    }

    static JsonObject articleInfo(Req q) {
        JsonObject g = viewed(q, 1);
        JsonObject out = new JsonObject();
        JsonObject info = goodsInfo(q, g);
        info.addProperty("has_favorite", favorite(q, q.param("package_id", "0"), State.str(g, "jbid")) ? 1 : 0);
        out.add("info", info);
        return related(q, out, State.str(g, "jbid"));
    }

    static JsonObject videoInfo(Req q) {
        JsonObject g = viewed(q, 3);
        String jbid = State.str(g, "jbid");
        String packageId = q.param("package_id", "0");
        JsonObject info = goodsInfo(q, g);
        info.addProperty("has_favorite", favorite(q, packageId, jbid) ? 1 : 0);
        info.addProperty("play_duration", progress(q, jbid));
        JsonObject out = new JsonObject();
        out.add("info", info);
        JsonObject column = q.state.goods(packageId);
        if (column != null) {
            out.add("referer_goods", goodsInfo(q, column));
            out.add("package_column", columnItems(q, column, 3));
        }
        return related(q, out, jbid);
    }

    static JsonObject packageInfo(Req q) {
        JsonObject g = viewed(q, 6);
        String jbid = State.str(g, "jbid");
        JsonObject info = goodsInfo(q, g);
        JsonObject packageInfo = new JsonObject();
        packageInfo.addProperty("has_buy", info.get("has_buy").getAsInt());
        packageInfo.addProperty("renewal_count", info.get("renewal_count").getAsInt());
        packageInfo.addProperty("due_date", q.state.dueDate(q.user, jbid));
        List<JsonObject> rec = new ArrayList<>();
        for (JsonElement e : q.state.list("goods")) {
            JsonObject c = e.getAsJsonObject();
            if (State.num(c, "resource_type") == 6 && c != g) {
                rec.add(c);
            }
        }
        JsonObject out = new JsonObject();
        out.add("info", info);
        out.add("resource", columnItems(q, g, 0));
        out.add("package_info", packageInfo);
        out.add("rec_goods", goodsList(q, rec));
        out.add("comment", commentBlock(q, jbid));
        return out;
    }

    static JsonObject topicInfo(Req q) {
        JsonObject g = viewed(q, 8);
        JsonObject goods = new JsonObject();
        goods.add("packages", columnTitles(q, g));
        JsonObject out = new JsonObject();
        out.add("info", goodsInfo(q, g));
        out.add("goods", goods);
        out.add("rec_goods", new JsonArray());
        out.add("comment", commentBlock(q, State.str(g, "jbid")));
        return out;
    }

    static JsonObject memberInfo(Req q) {
        JsonObject g = viewed(q, 5);
        String jbid = State.str(g, "jbid");
        JsonObject resource = new JsonObject();
        resource.add("list", new JsonArray());
        JsonObject goods = new JsonObject();
        goods.add("packages", columnTitles(q, g));
        goods.add("resource", resource);
        JsonObject info = goodsInfo(q, g);
        JsonObject out = new JsonObject();
        out.add("info", info);
        out.add("goods", goods);
        out.add("rec_goods", new JsonArray());
        out.add("comment", commentBlock(q, jbid));
        if (info.get("has_buy").getAsInt() == 1) {
            JsonObject user = new JsonObject();
            user.addProperty("due_date", q.state.dueDate(q.user, jbid));
            out.add("user", user);
        }
        return out;
    }

    static JsonObject packageColumn(Req q) {
        JsonObject out = new JsonObject();
        out.add("list", columnItems(q, viewed(q, 6), 0));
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
