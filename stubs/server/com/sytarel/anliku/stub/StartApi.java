// Stand-in of the app's backend (used by the tests and the start): start-up config (/api/jiabin), the home config (/api/1.2/discover) and the enterprise service page (/api/com/consult).
package com.sytarel.anliku.stub;

import com.google.gson.JsonObject;

/**
 * Start-up config: server time t (already in the envelope), invite info, and v when the client is older than the configured latest version.
 */
final class StartApi {
    private StartApi() {
    }

    static void register(StubServer.Routes r) {
        r.open("/api/jiabin", StartApi::jiabin);
        r.open("/api/com/consult", q -> q.state.config().getAsJsonObject("consult").deepCopy());
        r.open("/api/1.2/discover", HomeApi::discover);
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
