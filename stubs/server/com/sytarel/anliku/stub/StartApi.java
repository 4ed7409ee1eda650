// Stand-in of the app's backend (used by the tests and the start): start-up config (/api/jiabin), the home config
// (/api/1.2/discover, HomeApi's), the splash ad (/api/start_ad, /api/log/ad), the update's APK (/files/) and the enterprise service page (/api/com/consult).
package com.sytarel.anliku.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Start-up config: server time t (already in the envelope), invite info, and v when the client is older than the configured latest version.
 * Splash ad: the seed's "start_ad" while its time window holds; each ad report is logged in "ad_logs".
 */
final class StartApi {
    private StartApi() {
    }

    static void register(StubServer.Routes r) {
        r.open("/api/jiabin", StartApi::jiabin);
        r.open("/api/com/consult", q -> q.state.config().getAsJsonObject("consult").deepCopy());
        r.open("/api/1.2/discover", HomeApi::discover);
        r.open("/api/start_ad", StartApi::startAd);
        r.open("/api/log/ad", StartApi::logAd);
        r.raw("/files/", StartApi::file);
    }

    static JsonObject startAd(Req q) {
        JsonArray list = new JsonArray();
        JsonObject ad = q.state.data.getAsJsonObject("start_ad");
        long now = State.now();
        if (ad != null && State.num(ad, "start_time") <= now && now <= State.num(ad, "end_time")) {
            list.add(ad.deepCopy());
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    static JsonObject logAd(Req q) {
        JsonObject log = new JsonObject();
        log.addProperty("ad_id", q.need("ad_id"));
        log.addProperty("user_id", q.uid());
        log.addProperty("show_time", q.longParam("show_time", 0));
        log.addProperty("is_click", q.longParam("is_click", 0));
        log.addProperty("time", State.now());
        q.state.list("ad_logs").add(log);
        return null;
    }

    /** The files the config names for download (the update's APK): bytes that stand in for the package. */
    static void file(Req q, HttpExchange ex) throws IOException {
        String url = q.state.host + q.path;
        if (!url.equals(State.str(q.state.config().getAsJsonObject("version"), "url"))) {
            StubServer.send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] apk = new byte[256 * 1024];
        byte[] head = ("PK\u0003\u0004 stand-in of " + q.path.substring("/files/".length())).getBytes(StandardCharsets.UTF_8);
        System.arraycopy(head, 0, apk, 0, head.length);
        StubServer.send(ex, 200, "application/vnd.android.package-archive", apk);
    }

    static JsonObject jiabin(Req q) {
        JsonObject config = q.state.config();
        JsonObject out = new JsonObject();
        JsonObject invite = config.getAsJsonObject("invite_info").deepCopy();
        if (q.user != null) {
            invite.addProperty("h5_url", State.str(invite, "h5_url") + "?u=" + q.uid());
        }
        out.add("invite_info", invite);
        JsonObject version = config.getAsJsonObject("version");
        String ver = q.param("ver");
        if (ver != null && compare(ver, State.str(version, "latest")) < 0) {
            JsonObject v = new JsonObject();
            v.addProperty("flag", State.num(version, "flag"));
            v.addProperty("info", State.str(version, "info"));
            v.addProperty("url", State.str(version, "url"));
            out.add("v", v);
        }
        return out;
    }

    /** Compares version numbers like "2.4.4". */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(part(x, i), part(y, i));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static int part(String[] p, int i) {
        if (i >= p.length) {
            return 0;
        }
        try {
            return Integer.parseInt(p[i].replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
