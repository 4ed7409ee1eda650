// Stand-in of the app's backend (used by the tests and the start): study logs and the study figures made from them.
package com.sytarel.anliku.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Study logs live in "study_logs" (jbid, user_id, course_id, resource_id, start_time, end_time, node_start, node_end).
 * Study time = node_end - node_start (seconds, negative counts as 0), dated by start_time (local zone); stats in minutes.
 */
final class StudyApi {
    private StudyApi() {
    }

    static void register(StubServer.Routes r) {
        r.user("/api/log/study", StudyApi::logStudy);
        r.user("/api/log/study_multi", StudyApi::logStudyMulti);
        r.user("/api/me/study_data", StudyApi::studyData);
    }

    private static long number(JsonObject o, String field, String label) {
        if (State.str(o, field).isEmpty()) {
            throw ApiError.badParam("缺少参数" + label);
        }
        try {
            return State.num(o, field);
        } catch (NumberFormatException e) {
            throw ApiError.badParam("参数" + label + "格式错误");
        }
    }

    /** One log (400 when a field is missing or malformed). */
    static JsonObject log(Req q, JsonObject in) {
        String resourceId = State.str(in, "resource_id");
        if (resourceId.isEmpty() || resourceId.equals("null")) {
            throw ApiError.badParam("缺少参数resource_id");
        }
        String courseId = State.str(in, "course_id");
        JsonObject log = new JsonObject();
        log.addProperty("jbid", q.state.nextId());
        log.addProperty("user_id", q.uid());
        log.addProperty("course_id", courseId.isEmpty() || courseId.equals("null") ? "0" : courseId);
        log.addProperty("resource_id", resourceId);
        for (String f : new String[]{"start_time", "end_time", "node_start", "node_end"}) {
            log.addProperty(f, number(in, f, f));
        }
        if (State.num(log, "end_time") < State.num(log, "start_time")) {
            throw ApiError.badParam("结束时间早于开始时间");
        }
        return log;
    }

    static JsonObject logStudy(Req q) {
        JsonObject in = new JsonObject();
        for (String f : new String[]{"course_id", "resource_id", "start_time", "end_time", "node_start", "node_end"}) {
            in.addProperty(f, q.param(f, ""));
        }
        q.state.list("study_logs").add(log(q, in));
        return null;
    }

    /** JSON body {"t","sign","params":[logs…]}: saved only if all are valid; returns each resource's access. */
    static JsonObject logStudyMulti(Req q) {
        JsonElement params = q.body == null ? null : q.body.get("params");
        if (params == null || !params.isJsonArray()) {
            throw ApiError.badParam("缺少参数params");
        }
        JsonArray logs = new JsonArray();
        for (JsonElement e : params.getAsJsonArray()) {
            if (!e.isJsonObject()) {
                throw ApiError.badParam("参数params格式错误");
            }
            logs.add(log(q, e.getAsJsonObject()));
        }
        Map<String, JsonObject> rights = new LinkedHashMap<>();
        for (JsonElement e : logs) {
            JsonObject log = e.getAsJsonObject();
            q.state.list("study_logs").add(log);
            String course = State.str(log, "course_id");
            String resource = State.str(log, "resource_id");
            JsonObject p = new JsonObject();
            p.addProperty("course_id", course);
            p.addProperty("resource_id", resource);
            p.addProperty("due_date", q.state.dueDate(q.user, resource));
            p.addProperty("has_buy", q.state.hasBuy(q.user, resource) ? 1 : 0);
            rights.put(course + "/" + resource, p);
        }
        JsonArray list = new JsonArray();
        rights.values().forEach(list::add);
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    static long seconds(JsonObject log) {
        return Math.max(0, State.num(log, "node_end") - State.num(log, "node_start"));
    }

    static LocalDate day(JsonObject log) {
        return Instant.ofEpochSecond(State.num(log, "start_time")).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    static JsonObject studyData(Req q) {
        return figures(q.state.where("study_logs", "user_id", q.uid()));
    }

    /** Study data of these logs: total time, daily time for the last 7 days (newest first), daily average, resources and columns studied, study days. */
    static JsonObject figures(List<JsonObject> logs) {
        long total = 0;
        Map<LocalDate, Long> perDay = new LinkedHashMap<>();
        Set<String> resources = new HashSet<>();
        Set<String> packages = new HashSet<>();
        for (JsonObject log : logs) {
            long s = seconds(log);
            total += s;
            perDay.merge(day(log), s, Long::sum);
            resources.add(State.str(log, "resource_id"));
            String course = State.str(log, "course_id");
            if (!course.equals("0")) {
                packages.add(course);
            }
        }
        LocalDate today = LocalDate.now(ZoneId.systemDefault());
        JsonArray week = new JsonArray();
        long weekSeconds = 0;
        for (int i = 0; i < 7; i++) {
            LocalDate d = today.minusDays(i);
            long s = perDay.getOrDefault(d, 0L);
            weekSeconds += s;
            JsonObject line = new JsonObject();
            line.addProperty("date", d.toString());
            line.addProperty("study_time", s / 60);
            week.add(line);
        }
        JsonObject out = new JsonObject();
        out.add("study_time_list", week);
        out.addProperty("study_total_time", total / 60);
        out.addProperty("study_time_avg_7", String.valueOf(Math.round(weekSeconds / 60.0 / 7)));
        out.addProperty("study_resource_num", resources.size());
        out.addProperty("study_package_num", packages.size());
        out.addProperty("study_days", perDay.size());
        return out;
    }
}
