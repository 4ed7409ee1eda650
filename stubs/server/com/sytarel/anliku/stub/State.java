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
 * 后端状态：data 是 seed.json 的一份拷贝（其中的 "{host}" 换成本服务的地址），各接口在其中增删的集合
 * （"study_logs"、"coin_orders"、"notification_reads"、"assets"、"comments"、"favorites" …）用 list(name) 取，
 * 不存在时自动建空。会话、短信验证码、换绑凭证、上传凭证与上传的文件另存于 Map。
 * 所有访问都在 synchronized (state) 内进行（core 与 Backend 负责加锁）。
 */
final class State {
    static final long SMS_TTL = 600;
    static final long CHANGE_TTL = 600;
    static final long UPLOAD_TTL = 3600;

    /** 会话：kind 为 "user"（登录）或 "bind"（微信登录后待绑手机）。 */
    static final class Session {
        final String kind;
        final String jbid;

        Session(String kind, String jbid) {
            this.kind = kind;
            this.jbid = jbid;
        }
    }

    /** 一次性凭证：value 是验证码或凭证本身，owner 是手机号或用户 jbid。 */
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
    /** 手机号 -> 最近一次下发的短信验证码。 */
    final Map<String, Code> smsCodes = new HashMap<>();
    /** change_token -> 换手机号凭证。 */
    final Map<String, Code> changeTokens = new HashMap<>();
    /** 七牛上传 token -> 过期时间。 */
    final Map<String, Long> uploadTokens = new HashMap<>();
    /** 上传的文件：key -> 字节（头像、反馈图片）。 */
    final Map<String, byte[]> files = new HashMap<>();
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

    /** 恢复到种子数据，清空会话、验证码与上传。 */
    void reset() {
        data = JsonParser.parseString(seedText.replace("{host}", host)).getAsJsonObject();
        sessions.clear();
        smsCodes.clear();
        changeTokens.clear();
        uploadTokens.clear();
        files.clear();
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

    /** 状态中的一个集合，没有则建空。 */
    JsonArray list(String name) {
        JsonArray a = data.getAsJsonArray(name);
        if (a == null) {
            a = new JsonArray();
            data.add(name, a);
        }
        return a;
    }

    /** 集合中 field 等于 value 的对象。 */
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

    /** 新用户（手机号或微信 openid 之一可为空）。 */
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

    /** 删除用户，并使其会话与换绑凭证失效。 */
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

    /** token 对应的已登录用户；未知、绑定中或已注销时为 null。 */
    JsonObject sessionUser(String token) {
        Session s = token == null ? null : sessions.get(token);
        return s == null || !s.kind.equals("user") ? null : user(s.jbid);
    }

    static boolean showTag(JsonObject u) {
        JsonArray tags = u.getAsJsonArray("course_tags");
        return tags == null || tags.size() == 0;
    }

    /** 用户资料（USER 形状），me/info 等返回。 */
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
        return code;
    }

    /** 校验并用掉手机号的验证码，不对时 400。 */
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

    /** 包含该商品的商品（专栏、大专栏、会员）。 */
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

    /** 用户持有的、未过期的该商品资产；没有时为 null。 */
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

    /** has_buy：免费、单集免费、持有该商品，或持有（或可免费看）包含它的商品。 */
    boolean hasBuy(JsonObject u, String goodsId) {
        return hasBuy(u, goodsId, 0);
    }

    private boolean hasBuy(JsonObject u, String goodsId, int depth) {
        JsonObject g = goods(goodsId);
        if (g == null || depth > 4) {
            return false;
        }
        if (str(g, "price").equals("0") || num(g, "is_free") == 1 || asset(u, goodsId) != null) {
            return true;
        }
        for (JsonObject p : parents(goodsId)) {
            if (hasBuy(u, str(p, "jbid"), depth + 1)) {
                return true;
            }
        }
        return false;
    }

    /** 持有资产的最晚到期时间（0 = 永久或没有）。 */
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
