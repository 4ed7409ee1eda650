// Stand-in of the app's backend (used by the tests and the start): company courses, study progress and the company's study-time ranking.
package com.sytarel.anliku.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A company ("companies": limit_num, course_pool, due_time) lets each member (users.company_id) choose up to limit_num
 * columns of its pool; a choice is kept in "company_courses" (user_id, goods_id, time) and grants an asset in "assets"
 * (user_id, goods_id, source "company", due_date = the company's due_time, created_at). Progress and study time come from the study logs: a lesson counts as studied once it has a log; a video's
 * progress is its furthest node_end over total_time. Company figures count only the lessons of the chosen columns.
 */
final class CompanyApi {
    /** A pool course published within this many days is flagged is_new. */
    static final long NEW_DAYS = 30;

    private CompanyApi() {
    }

    static void register(StubServer.Routes r) {
        r.user("/api/com/wait_select_course_list", CompanyApi::waitSelectCourseList);
        r.user("/api/com/select_course", CompanyApi::selectCourse);
        r.user("/api/com/my_course_info", CompanyApi::myCourseInfo);
        r.user("/api/com/my_study_data", CompanyApi::myStudyData);
        r.user("/api/1.2/com/duration_rank", CompanyApi::durationRank);
        r.user("/api/me/study_course_list", CompanyApi::studyCourseList);
        r.user("/api/me/study_course_info", CompanyApi::studyCourseInfo);
    }

    /** The user's company; 404 when the user is in none. */
    static JsonObject company(State s, JsonObject user) {
        JsonObject company = s.find("companies", "jbid", State.str(user, "company_id"));
        if (company == null) {
            throw ApiError.notFound("您还不是企业用户");
        }
        return company;
    }

    static Set<String> chosen(State s, String uid) {
        Set<String> out = new LinkedHashSet<>();
        for (JsonObject c : s.where("company_courses", "user_id", uid)) {
            out.add(State.str(c, "goods_id"));
        }
        return out;
    }

    /** The lessons of the user's chosen company columns. */
    static Set<String> companyLessons(State s, String uid) {
        Set<String> out = new HashSet<>();
        for (String id : chosen(s, uid)) {
            JsonObject g = s.goods(id);
            if (g != null) {
                for (JsonObject l : CatalogueApi.children(s, g)) {
                    out.add(State.str(l, "jbid"));
                }
            }
        }
        return out;
    }

    /** The user's logs of the lessons of their chosen company columns. */
    static List<JsonObject> companyLogs(State s, String uid) {
        Set<String> lessons = companyLessons(s, uid);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject log : s.where("study_logs", "user_id", uid)) {
            if (lessons.contains(State.str(log, "resource_id"))) {
                out.add(log);
            }
        }
        return out;
    }

    /** The user's logs of one resource. */
    static List<JsonObject> logs(State s, String uid, String resourceId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject log : s.where("study_logs", "user_id", uid)) {
            if (State.str(log, "resource_id").equals(resourceId)) {
                out.add(log);
            }
        }
        return out;
    }

    /** Where the user's latest study log of the lesson ended (its node_end, seconds; 0 when none). */
    static long playDuration(State s, JsonObject user, JsonObject g) {
        JsonObject latest = null;
        for (JsonObject log : logs(s, State.str(user, "jbid"), State.str(g, "jbid"))) {
            if (latest == null || State.num(log, "end_time") >= State.num(latest, "end_time")) {
                latest = log;
            }
        }
        return latest == null ? 0 : State.num(latest, "node_end");
    }

    /** A lesson (CatalogueApi.item) with the user's progress: study_progress (%). */
    static JsonObject lesson(State s, JsonObject user, JsonObject g) {
        JsonObject o = CatalogueApi.item(s, user, g);
        List<JsonObject> logs = logs(s, State.str(user, "jbid"), State.str(g, "jbid"));
        long furthest = 0;
        for (JsonObject log : logs) {
            furthest = Math.max(furthest, State.num(log, "node_end"));
        }
        long total = State.num(g, "total_time");
        long progress = logs.isEmpty() ? 0 : total > 0 ? Math.min(100, furthest * 100 / total) : 100;
        o.addProperty("study_progress", progress);
        return o;
    }

    static JsonObject lessons(Req q, JsonObject column) {
        JsonArray list = new JsonArray();
        for (JsonObject l : CatalogueApi.children(q.state, column)) {
            list.add(lesson(q.state, q.user, l));
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    /** {studied lessons, lessons} of these columns. */
    static int[] studied(State s, String uid, Iterable<String> columns) {
        int[] out = new int[2];
        for (String id : columns) {
            JsonObject g = s.goods(id);
            if (g == null) {
                continue;
            }
            for (JsonObject l : CatalogueApi.children(s, g)) {
                out[1]++;
                if (!logs(s, uid, State.str(l, "jbid")).isEmpty()) {
                    out[0]++;
                }
            }
        }
        return out;
    }

    static long percent(int[] studied) {
        return studied[1] == 0 ? 0 : studied[0] * 100L / studied[1];
    }

    /** The company's study time has not ended (due_time 0: no end). */
    static boolean current(JsonObject company) {
        long due = State.num(company, "due_time");
        return due == 0 || due >= State.now();
    }

    /**
     * The company's pool, each course flagged select_flag 1 when the user chose it and select_status 1 when the user
     * holds it from the company; column_show_flag 1 while the company's study time lasts.
     */
    static JsonObject waitSelectCourseList(Req q) {
        JsonObject company = company(q.state, q.user);
        Set<String> chosen = chosen(q.state, q.uid());
        JsonArray list = new JsonArray();
        for (JsonElement e : company.getAsJsonArray("course_pool")) {
            JsonObject g = q.state.goods(e.getAsString());
            if (g == null) {
                continue;
            }
            String jbid = State.str(g, "jbid");
            JsonArray resources = new JsonArray();
            for (JsonObject l : CatalogueApi.children(q.state, g)) {
                resources.add(CatalogueApi.goods(q.state, q.user, l));
            }
            JsonObject o = new JsonObject();
            o.addProperty("jbid", jbid);
            o.addProperty("title", State.str(g, "title"));
            o.addProperty("img_square_color", State.str(g, "img_square_color"));
            o.addProperty("resource_num", resources.size());
            o.addProperty("select_flag", chosen.contains(jbid) ? 1 : 0);
            JsonObject asset = q.state.asset(q.user, jbid);
            o.addProperty("select_status", State.str(asset, "source").equals("company") ? 1 : 0);
            o.addProperty("column_show_flag", current(company) ? 1 : 0);
            o.addProperty("is_new", State.num(g, "publish_time") >= State.now() - NEW_DAYS * 86400 ? 1 : 0);
            o.add("resource_list", resources);
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("limit_num", State.num(company, "limit_num"));
        out.add("course_list", list);
        return out;
    }

    /** id_list: a JSON array of pool course ids; added to the user's choice within the company's limit, each granted until the company's due time. */
    static JsonObject selectCourse(Req q) {
        JsonObject company = company(q.state, q.user);
        long due = State.num(company, "due_time");
        if (!current(company)) {
            throw ApiError.conflict("企业学习已到期");
        }
        Set<String> ids = new LinkedHashSet<>();
        try {
            for (JsonElement e : JsonParser.parseString(q.need("id_list")).getAsJsonArray()) {
                ids.add(e.getAsString());
            }
        } catch (RuntimeException e) {
            throw ApiError.badParam("参数id_list格式错误");
        }
        if (ids.isEmpty()) {
            throw ApiError.badParam("尚未勾选课程");
        }
        Set<String> pool = new HashSet<>();
        for (JsonElement e : company.getAsJsonArray("course_pool")) {
            pool.add(e.getAsString());
        }
        if (!pool.containsAll(ids)) {
            throw ApiError.badParam("课程不在企业课程范围内");
        }
        Set<String> all = chosen(q.state, q.uid());
        all.addAll(ids);
        if (all.size() > State.num(company, "limit_num")) {
            throw ApiError.conflict("已超过企业为您购买的课程数量。");
        }
        Set<String> before = chosen(q.state, q.uid());
        for (String id : all) {
            if (before.contains(id)) {
                continue;
            }
            JsonObject c = new JsonObject();
            c.addProperty("user_id", q.uid());
            c.addProperty("goods_id", id);
            c.addProperty("time", State.now());
            q.state.list("company_courses").add(c);
            JsonObject asset = new JsonObject();
            asset.addProperty("user_id", q.uid());
            asset.addProperty("goods_id", id);
            asset.addProperty("source", "company");
            asset.addProperty("due_date", due);
            asset.addProperty("created_at", State.now());
            q.state.list("assets").add(asset);
        }
        return null;
    }

    /** The lessons of one chosen company column with the user's progress. */
    static JsonObject myCourseInfo(Req q) {
        company(q.state, q.user);
        String jbid = q.need("jbid");
        JsonObject g = q.state.goods(jbid);
        if (g == null || !chosen(q.state, q.uid()).contains(jbid)) {
            throw ApiError.notFound("您尚未选择该课程");
        }
        return lessons(q, g);
    }

    /** Study data of the chosen company columns (all values as text) and their overall progress. */
    static JsonObject myStudyData(Req q) {
        company(q.state, q.user);
        JsonObject figures = StudyApi.figures(companyLogs(q.state, q.uid()));
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : figures.entrySet()) {
            if (e.getValue().isJsonPrimitive()) {
                out.addProperty(e.getKey(), e.getValue().getAsString());
            } else {
                out.add(e.getKey(), e.getValue());
            }
        }
        out.addProperty("study_progress", String.valueOf(percent(studied(q.state, q.uid(), chosen(q.state, q.uid())))));
        return out;
    }

    static long companyMinutes(State s, String uid) {
        long total = 0;
        for (JsonObject log : companyLogs(s, uid)) {
            total += StudyApi.seconds(log);
        }
        return total / 60;
    }

    /** The members of the user's company ranked by study time of their company columns (minutes); me with the share of colleagues behind. */
    static JsonObject durationRank(Req q) {
        JsonObject company = company(q.state, q.user);
        List<JsonObject> members = q.state.where("users", "company_id", State.str(company, "jbid"));
        List<JsonObject> ranks = new ArrayList<>();
        for (JsonObject u : members) {
            String uid = State.str(u, "jbid");
            String name = State.str(u, "name");
            JsonObject r = new JsonObject();
            r.addProperty("user_id", uid);
            r.addProperty("name", name.isEmpty() ? State.str(u, "nickname") : name);
            r.addProperty("avatar", State.str(u, "avatar"));
            r.addProperty("total_duration", String.valueOf(companyMinutes(q.state, uid)));
            r.addProperty("progress", String.valueOf(percent(studied(q.state, uid, chosen(q.state, uid)))));
            ranks.add(r);
        }
        ranks.sort((a, b) -> Long.compare(State.num(b, "total_duration"), State.num(a, "total_duration")));
        JsonArray list = new JsonArray();
        JsonObject me = null;
        for (int i = 0; i < ranks.size(); i++) {
            JsonObject r = ranks.get(i);
            r.addProperty("rank_num", i + 1);
            if (State.str(r, "user_id").equals(q.uid())) {
                me = r.deepCopy();
            }
            r.remove("user_id");
            list.add(r);
        }
        long behind = 0;
        for (JsonObject r : ranks) {
            if (State.num(r, "total_duration") < State.num(me, "total_duration")) {
                behind++;
            }
        }
        me.remove("user_id");
        me.addProperty("show_text", "超过了" + (ranks.size() > 1 ? behind * 100 / (ranks.size() - 1) : 0) + "%的同事");
        JsonObject out = new JsonObject();
        out.add("me", me);
        out.add("rank_list", list);
        return out;
    }

    /** Columns the user owns or has studied a lesson of (latest first), with progress; paged by page and page_num, no end_flag. */
    static JsonObject studyCourseList(Req q) {
        List<JsonObject> logs = q.state.where("study_logs", "user_id", q.uid());
        logs.sort((a, b) -> Long.compare(State.num(b, "end_time"), State.num(a, "end_time")));
        Set<String> columns = new LinkedHashSet<>();
        for (JsonObject log : logs) {
            columns.add(State.str(log, "course_id"));
        }
        for (JsonObject a : q.state.where("assets", "user_id", q.uid())) {
            if (q.state.asset(q.user, State.str(a, "goods_id")) != null) {
                columns.add(State.str(a, "goods_id"));
            }
        }
        List<JsonObject> all = new ArrayList<>();
        for (String id : columns) {
            JsonObject g = q.state.goods(id);
            if (g == null || State.num(g, "resource_type") != 6) {
                continue;
            }
            int[] studied = studied(q.state, q.uid(), List.of(id));
            JsonObject o = new JsonObject();
            for (String f : new String[]{"jbid", "title", "img_square", "img_square_color", "cover"}) {
                o.addProperty(f, State.str(g, f));
            }
            o.addProperty("resource_type", 6);
            o.addProperty("resource_num", studied[1]);
            o.addProperty("study_num", studied[0]);
            o.addProperty("study_progress", percent(studied));
            o.addProperty("due_date", q.state.dueDate(q.user, id));
            all.add(o);
        }
        long page = Math.max(1, q.longParam("page", 1));
        long size = q.longParam("page_num", 10);
        if (size <= 0) {
            size = 10;
        }
        JsonArray list = new JsonArray();
        for (long i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(all.get((int) i));
        }
        JsonObject out = new JsonObject();
        out.add("course_list", list);
        return out;
    }

    /** The lessons of one column with the user's progress. */
    static JsonObject studyCourseInfo(Req q) {
        return lessons(q, CatalogueApi.mustGoods(q, 6));
    }
}
