// Stand-in of the app's backend (used by the tests and the start): its state in memory, seeded from seed.json.
package com.sytarel.anliku.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Backend state: data is a copy of seed.json (with "{host}" replaced by this server's address); the collections APIs edit
 * ("study_logs", "coin_orders", "notification_reads", "assets", "comments", "favorites" …) are got via list(name),
 * created empty when absent. Sessions, SMS codes, change tokens, upload tokens and uploaded files live in Maps.
 * All access happens inside synchronized (state) (core and Backend do the locking).
 */
final class State {
    static final long SMS_TTL = 600;
    static final long CHANGE_TTL = 600;
    static final long UPLOAD_TTL = 3600;

    /** Session: kind is "user" (logged in) or "bind" (WeChat login awaiting a phone). */
    static final class Session {
        final String kind;
        final String jbid;

        Session(String kind, String jbid) {
            this.kind = kind;
            this.jbid = jbid;
        }
    }

    /** One-time credential: value is the code or token itself, owner the phone or user jbid. */
    static final class Code {
        final String value;
        final String owner;
        final long expires;

        Code(String value, String owner, long expires) {
            this.value = value;
            this.owner = owner;
            this.expires = expires;
        }
    }

    final String host;
    private final String seedText;
    JsonObject data;
    final Map<String, Session> sessions = new HashMap<>();
    /** Phone -> the latest SMS code sent. */
    final Map<String, Code> smsCodes = new HashMap<>();
    /** The last SMS code sent to any phone. */
    String lastSms;
    /** change_token -> phone-change credential. */
    final Map<String, Code> changeTokens = new HashMap<>();
    /** Qiniu upload token -> expiry time. */
    final Map<String, Long> uploadTokens = new HashMap<>();
    /** Uploaded files: key -> bytes (avatars, feedback images). */
    final Map<String, byte[]> files = new HashMap<>();
    /** The phone has no network: every request fails (HTTP 503). */
    boolean offline;
    private final SecureRandom random = new SecureRandom();
    private long seq;

    State(String host) throws IOException {
        this.host = host;
        try (InputStream in = State.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IOException("seed.json not found on the class path");
            }
            seedText = new String(Req.readAll(in), StandardCharsets.UTF_8);
        }
        reset();
    }

    /** Resets to the seed data, clearing sessions, codes and uploads. */
    void reset() {
        data = JsonParser.parseString(seedText.replace("{host}", host)).getAsJsonObject();
        sessions.clear();
        smsCodes.clear();
        lastSms = null;
        changeTokens.clear();
        uploadTokens.clear();
        files.clear();
        offline = false;
        seq = 10000;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    String nextId() {
        return String.valueOf(++seq);
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /** A collection in the state, created empty if absent. */
    JsonArray list(String name) {
        JsonArray a = data.getAsJsonArray(name);
        if (a == null) {
            a = new JsonArray();
            data.add(name, a);
        }
        return a;
    }

    /** Objects in the collection whose field equals value. */
    List<JsonObject> where(String name, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(name)) {
            JsonObject o = e.getAsJsonObject();
            if (value != null && value.equals(str(o, field))) {
                out.add(o);
            }
        }
        return out;
    }

    JsonObject find(String name, String field, String value) {
        List<JsonObject> l = where(name, field, value);
        return l.isEmpty() ? null : l.get(0);
    }

    void remove(String name, JsonObject o) {
        Iterator<JsonElement> it = list(name).iterator();
        while (it.hasNext()) {
            if (it.next() == o) {
                it.remove();
            }
        }
    }

    JsonObject config() {
        return data.getAsJsonObject("app_config");
    }

    static String str(JsonObject o, String field) {
        if (o == null) {
            return "";
        }
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static long num(JsonObject o, String field) {
        String s = str(o, field);
        return s.isEmpty() ? 0 : Long.parseLong(s);
    }

    // ---- users and sessions ----

    JsonObject user(String jbid) {
        return find("users", "jbid", jbid);
    }

    JsonObject userByPhone(String phone) {
        return phone == null || phone.isEmpty() ? null : find("users", "phone", phone);
    }

    JsonObject userByOpenid(String openid) {
        return openid == null || openid.isEmpty() ? null : find("users", "wx_openid", openid);
    }

    /** New user (either phone or WeChat openid may be null). */
    JsonObject createUser(String phone, String openid) {
        JsonObject u = new JsonObject();
        String jbid = nextId();
        u.addProperty("jbid", jbid);
        u.addProperty("phone", phone == null ? "" : phone);
        u.addProperty("wx_openid", openid == null ? "" : openid);
        u.addProperty("nickname", phone != null ? "学员" + phone.substring(phone.length() - 4) : "微信用户" + jbid);
        u.addProperty("avatar", host + "/img/avatar.png");
        u.addProperty("created_at", now());
        list("users").add(u);
        return u;
    }

    /** Deletes the user and invalidates its sessions and change tokens. */
    void deleteUser(JsonObject u) {
        String jbid = str(u, "jbid");
        remove("users", u);
        sessions.values().removeIf(s -> s.jbid.equals(jbid));
        changeTokens.values().removeIf(c -> c.owner.equals(jbid));
    }

    String newSession(String kind, String jbid) {
        String token = randomHex(16);
        sessions.put(token, new Session(kind, jbid));
        return token;
    }

    /** The logged-in user for the token; null if unknown, binding or deleted. */
    JsonObject sessionUser(String token) {
        Session s = token == null ? null : sessions.get(token);
        return s == null || !s.kind.equals("user") ? null : user(s.jbid);
    }

    static boolean showTag(JsonObject u) {
        JsonArray tags = u.getAsJsonArray("course_tags");
        return tags == null || tags.size() == 0;
    }

    /** User profile (USER shape), returned by me/info etc. */
    JsonObject userInfo(JsonObject u) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"jbid", "phone", "nickname", "avatar", "name", "email", "city", "industry", "company", "job"}) {
            o.addProperty(f, str(u, f));
        }
        o.addProperty("gender", num(u, "gender"));
        o.addProperty("is_vip", num(u, "is_vip"));
        o.addProperty("due_date", num(u, "due_date"));
        o.addProperty("wait_select_courser_num", num(u, "wait_select_courser_num"));
        return o;
    }

    // ---- sms codes ----

    String issueSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, new Code(code, phone, now() + SMS_TTL));
        lastSms = code;
        // stands in for the phone: the SMS is printed
        System.out.println("SMS to " + phone + ": " + code);
        return code;
    }

    /** Checks and consumes the phone's code; 400 when wrong. */
    void useSms(String phone, String code) {
        Code c = smsCodes.get(phone);
        if (c == null || !c.value.equals(code)) {
            throw ApiError.badParam("验证码错误");
        }
        if (c.expires < now()) {
            throw ApiError.badParam("验证码已过期，请重新获取");
        }
        smsCodes.remove(phone);
    }

    // ---- catalogue and access ----

    JsonObject goods(String jbid) {
        return find("goods", "jbid", jbid);
    }

    /** Goods containing this goods (column, big column, membership). */
    List<JsonObject> parents(String jbid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("goods")) {
            JsonObject g = e.getAsJsonObject();
            JsonArray children = g.getAsJsonArray("children");
            if (children != null) {
                for (JsonElement c : children) {
                    if (c.getAsString().equals(jbid)) {
                        out.add(g);
                    }
                }
            }
        }
        return out;
    }

    /** The user's unexpired asset for this goods; null when none. */
    JsonObject asset(JsonObject u, String goodsId) {
        if (u == null) {
            return null;
        }
        for (JsonObject a : where("assets", "user_id", str(u, "jbid"))) {
            long due = num(a, "due_date");
            if (str(a, "goods_id").equals(goodsId) && (due == 0 || due >= now())) {
                return a;
            }
        }
        return null;
    }

    /** The right to view: a free goods (price "0"), or one the user holds (hasBuy). */
    boolean canView(JsonObject u, String goodsId) {
        JsonObject g = goods(goodsId);
        return g != null && str(g, "price").equals("0") || hasBuy(u, goodsId);
    }

    /** has_buy: the user holds this goods, or goods containing it (free items are open to all through their price "0"). */
    boolean hasBuy(JsonObject u, String goodsId) {
        return hasBuy(u, goodsId, 0);
    }

    private boolean hasBuy(JsonObject u, String goodsId, int depth) {
        JsonObject g = goods(goodsId);
        if (g == null || depth > 4) {
            return false;
        }
        if (asset(u, goodsId) != null) {
            return true;
        }
        for (JsonObject p : parents(goodsId)) {
            if (hasBuy(u, str(p, "jbid"), depth + 1)) {
                return true;
            }
        }
        return false;
    }

    /** Latest expiry of owned assets (0 = permanent or none). */
    long dueDate(JsonObject u, String goodsId) {
        JsonObject a = asset(u, goodsId);
        if (a != null) {
            return num(a, "due_date");
        }
        long due = 0;
        for (JsonObject p : parents(goodsId)) {
            due = Math.max(due, dueDate(u, str(p, "jbid")));
        }
        return due;
    }
}
