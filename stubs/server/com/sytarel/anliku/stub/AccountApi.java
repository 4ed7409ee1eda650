// Stand-in of the app's backend (used by the tests and the start): sms codes, login, binding, tags and the profile.
package com.sytarel.anliku.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Base64;

/**
 * Account: SMS codes, phone / WeChat login, binding, identity and course tags, profile, phone change, deletion.
 * There is no WeChat here: WeChat login takes wx_code as the user's openid.
 */
final class AccountApi {
    private AccountApi() {
    }

    static void register(StubServer.Routes r) {
        r.open("/api/tools/sms", AccountApi::sms);
        r.open("/api/login/phone", AccountApi::loginPhone);
        r.open("/api/login/wechat", AccountApi::loginWechat);
        r.open("/api/login/bind_phone", AccountApi::bindPhone);
        r.open("/api/login/bind_wechat", AccountApi::bindWechat);
        r.open("/api/identity_course_tag", AccountApi::tags);
        r.user("/api/ide_course_tag/add", AccountApi::addTags);
        r.user("/api/me/info", AccountApi::info);
        r.user("/api/me/mod", AccountApi::mod);
        r.user("/api/me/mod_avatar", AccountApi::modAvatar);
        r.user("/api/me/check_phone", AccountApi::checkPhone);
        r.user("/api/me/change_phone", AccountApi::changePhone);
        r.user("/api/me/cancel", AccountApi::cancel);
    }

    static String phone(Req q) {
        String phone = q.need("phone");
        if (!phone.matches("1\\d{10}")) {
            throw ApiError.badParam("手机号格式不正确");
        }
        return phone;
    }

    /** Sends a 6-digit code to the phone (valid 10 minutes, single use). */
    static JsonObject sms(Req q) {
        q.state.issueSms(phone(q));
        return null;
    }

    static JsonObject loginResponse(JsonObject u, String token, String bindToken) {
        JsonObject out = new JsonObject();
        out.addProperty("token", token);
        out.addProperty("bind_token", bindToken);
        out.addProperty("is_show_tag", State.showTag(u) ? 1 : 0);
        out.addProperty("bind_phone_flag", State.str(u, "phone").isEmpty() ? 1 : 0);
        out.addProperty("bind_wx_flag", State.str(u, "wx_openid").isEmpty() ? 0 : 1);
        return out;
    }

    /** Login by phone + code; a new phone creates a user. */
    static JsonObject loginPhone(Req q) {
        String phone = phone(q);
        q.state.useSms(phone, q.need("sms_code"));
        JsonObject u = q.state.userByPhone(phone);
        if (u == null) {
            u = q.state.createUser(phone, null);
        }
        return loginResponse(u, q.state.newSession("user", State.str(u, "jbid")), "");
    }

    /** WeChat login: finds or creates the user by openid; without a phone, gives a bind_token and asks to bind one. */
    static JsonObject loginWechat(Req q) {
        String openid = q.need("wx_code");
        JsonObject u = q.state.userByOpenid(openid);
        if (u == null) {
            u = q.state.createUser(null, openid);
        }
        String jbid = State.str(u, "jbid");
        if (State.str(u, "phone").isEmpty()) {
            return loginResponse(u, "", q.state.newSession("bind", jbid));
        }
        return loginResponse(u, q.state.newSession("user", jbid), "");
    }

    /** Session token: bind_token first, then token. */
    private static State.Session session(Req q, String kind) {
        String token = q.param("bind_token", q.param("token"));
        State.Session s = token == null ? null : q.state.sessions.get(token);
        if (s == null || !s.kind.equals(kind) || q.state.user(s.jbid) == null) {
            throw new ApiError(301, "请先登录");
        }
        return s;
    }

    /** Binds a phone after WeChat login: if the phone has an account, WeChat is merged into it. */
    static JsonObject bindPhone(Req q) {
        State.Session s = session(q, "bind");
        String phone = phone(q);
        String code = q.need("sms_code");
        JsonObject w = q.state.user(s.jbid);
        JsonObject p = q.state.userByPhone(phone);
        String openid = State.str(w, "wx_openid");
        if (p != null && p != w && !State.str(p, "wx_openid").isEmpty() && !State.str(p, "wx_openid").equals(openid)) {
            throw ApiError.conflict("该手机号已绑定其他微信");
        }
        q.state.useSms(phone, code);
        q.state.sessions.values().remove(s);
        JsonObject target = w;
        if (p != null && p != w) {
            q.state.deleteUser(w);
            p.addProperty("wx_openid", openid);
            target = p;
        } else {
            w.addProperty("phone", phone);
        }
        return loginResponse(target, q.state.newSession("user", State.str(target, "jbid")), "");
    }

    /** Binds WeChat to the logged-in user. */
    static JsonObject bindWechat(Req q) {
        State.Session s = session(q, "user");
        String openid = q.need("wx_code");
        JsonObject u = q.state.user(s.jbid);
        JsonObject other = q.state.userByOpenid(openid);
        if (other != null && other != u) {
            if (!State.str(other, "phone").isEmpty()) {
                throw ApiError.conflict("该微信已绑定其他账号");
            }
            q.state.deleteUser(other); // an account that only logged in via WeChat, with no phone bound
        }
        String mine = State.str(u, "wx_openid");
        if (!mine.isEmpty() && !mine.equals(openid)) {
            throw ApiError.conflict("当前账号已绑定其他微信");
        }
        u.addProperty("wx_openid", openid);
        String token = q.param("bind_token", q.param("token"));
        return loginResponse(u, token, "");
    }

    private static JsonArray tagList(Req q, String name, JsonArray chosen) {
        JsonArray out = new JsonArray();
        for (JsonElement e : q.state.list(name)) {
            JsonObject t = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("jbid", State.str(t, "jbid"));
            o.addProperty("name", State.str(t, "name"));
            o.addProperty("icon", State.str(t, "icon"));
            o.addProperty("select", chosen != null && chosen.contains(t.get("jbid")));
            out.add(o);
        }
        return out;
    }

    /** Identity and course tags (selected ones carry select=true); users with course tags may leave without choosing. */
    static JsonObject tags(Req q) {
        JsonArray ide = q.user == null ? null : q.user.getAsJsonArray("identity_tags");
        JsonArray course = q.user == null ? null : q.user.getAsJsonArray("course_tags");
        JsonObject out = new JsonObject();
        out.addProperty("is_show_button", q.user != null && !State.showTag(q.user) ? 1 : 0);
        out.add("user_ide_list", tagList(q, "identity_tags", ide));
        out.add("course_tag_list", tagList(q, "course_tags", course));
        return out;
    }

    private static JsonArray tagIds(Req q, String param, String list) {
        String raw = q.param(param, "[]");
        JsonArray ids;
        try {
            ids = JsonParser.parseString(raw).getAsJsonArray();
        } catch (RuntimeException e) {
            throw ApiError.badParam("参数" + param + "格式错误");
        }
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            String jbid = id.getAsString();
            if (q.state.find(list, "jbid", jbid) == null) {
                throw ApiError.badParam("标签不存在");
            }
            out.add(jbid);
        }
        return out;
    }

    /** Saves identity and course tags (at least one course tag). */
    static JsonObject addTags(Req q) {
        JsonArray ide = tagIds(q, "identity_id", "identity_tags");
        JsonArray course = tagIds(q, "course_tag_id", "course_tags");
        if (course.size() == 0) {
            throw ApiError.badParam("请选择课程标签");
        }
        q.user.add("identity_tags", ide);
        q.user.add("course_tags", course);
        return null;
    }

    static JsonObject info(Req q) {
        String uid = q.uid();
        JsonObject out = new JsonObject();
        out.add("info", q.state.userInfo(q.user));
        out.addProperty("comment_num", q.state.where("comments", "user_id", uid).size());
        out.addProperty("favorite_num", q.state.where("favorites", "user_id", uid).size());
        out.addProperty("is_com_user", State.str(q.user, "company_id").isEmpty() ? 0 : 1);
        return out;
    }

    private static final String[] PROFILE = {"nickname", "name", "gender", "email", "city", "industry", "company", "job"};

    /** Edits the profile: empty fields stay unchanged. */
    static JsonObject mod(Req q) {
        String gender = q.param("gender");
        if (gender != null && !gender.matches("[012]")) {
            throw ApiError.badParam("性别参数错误");
        }
        for (String f : PROFILE) {
            String v = q.param(f);
            if (v == null) {
                continue;
            }
            if (f.equals("gender")) {
                q.user.addProperty(f, Integer.parseInt(v));
            } else {
                q.user.addProperty(f, v);
            }
        }
        return null;
    }

    /** New avatar: a base64 image (optional prefix up to the last comma), saved as a file and served here. */
    static JsonObject modAvatar(Req q) {
        String avatar = q.need("avatar");
        String b64 = avatar.substring(avatar.lastIndexOf(',') + 1).replaceAll("\\s", "");
        byte[] image;
        try {
            image = b64.indexOf('-') >= 0 || b64.indexOf('_') >= 0
                    ? Base64.getUrlDecoder().decode(b64) : Base64.getDecoder().decode(b64);
        } catch (IllegalArgumentException e) {
            throw ApiError.badParam("头像数据错误");
        }
        String ext = UploadApi.extension(image);
        if (ext == null) {
            throw ApiError.badParam("头像图片格式错误");
        }
        String key = "avatar/" + q.uid() + "_" + q.state.nextId() + "." + ext;
        q.state.files.put(key, image);
        String url = q.state.host + "/uploads/" + key;
        q.user.addProperty("avatar", url);
        JsonObject out = new JsonObject();
        out.addProperty("avatar", url);
        return out;
    }

    /** Phone change, step one: checks the code sent to the old phone and gives a change_token. */
    static JsonObject checkPhone(Req q) {
        String code = q.need("sms_code");
        String phone = State.str(q.user, "phone");
        if (phone.isEmpty()) {
            throw ApiError.badParam("未绑定手机号");
        }
        q.state.useSms(phone, code);
        String token = q.state.randomHex(16);
        q.state.changeTokens.put(token, new State.Code(token, q.uid(), State.now() + State.CHANGE_TTL));
        JsonObject out = new JsonObject();
        out.addProperty("change_token", token);
        return out;
    }

    /** Phone change: change_token + the code sent to the new phone. */
    static JsonObject changePhone(Req q) {
        String phone = phone(q);
        String code = q.need("sms_code");
        String token = q.need("change_token");
        State.Code ct = q.state.changeTokens.get(token);
        if (ct == null || !ct.owner.equals(q.uid()) || ct.expires < State.now()) {
            throw ApiError.badParam("请先验证原手机号");
        }
        if (phone.equals(State.str(q.user, "phone"))) {
            throw ApiError.badParam("新手机号不能与原手机号相同");
        }
        if (q.state.userByPhone(phone) != null) {
            throw ApiError.conflict("该手机号已被其他账号使用");
        }
        q.state.useSms(phone, code);
        q.state.changeTokens.remove(token);
        q.user.addProperty("phone", phone);
        return null;
    }

    /** Deletion: removes the account; its tokens expire at once, and the phone and WeChat can register again. */
    static JsonObject cancel(Req q) {
        q.state.deleteUser(q.user);
        return null;
    }
}
