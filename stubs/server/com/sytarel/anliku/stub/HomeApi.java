// Stand-in of the app's backend (used by the tests and the start): the home feed, goods groups, the unread count and the company tab.
package com.sytarel.anliku.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Home config is the seed's "home" (tab_list, ad, group_list with each group's goods, rec_goods: the feed's order).
 * The company tab reads "companies" (the user's company_id), the courses the user chose in "company_courses"
 * (user_id, goods_id) and the seed's "com_guide" for users outside a company.
 */
final class HomeApi {
    private HomeApi() {
    }

    static void register(StubServer.Routes r) {
        r.open("/api/discover/rec_list", HomeApi::recList);
        r.open("/api/groups/list", HomeApi::groupsList);
        r.open("/api/notification/unread_nums", HomeApi::unreadNums);
        r.user("/api/com/my_course_list", HomeApi::myCourseList);
        r.open("/api/com/guide", HomeApi::guide);
    }

    static JsonObject home(State s) {
        return s.data.getAsJsonObject("home");
    }

    /** /api/1.2/discover: the home config with the feed's first page in index.goods_rec. */
    static JsonObject discover(Req q) {
        JsonObject home = home(q.state).deepCopy();
        JsonObject index = new JsonObject();
        index.add("ad", home.remove("ad"));
        index.add("goods_rec", recPage(q, 1));
        index.add("group_list", home.remove("group_list"));
        home.remove("rec_goods");
        home.add("index", index);
        return home;
    }

    /** A feed card: the goods with its children in resource_list. */
    static JsonObject card(State s, JsonObject user, JsonObject g) {
        JsonObject o = CatalogueApi.goods(s, user, g);
        o.add("resource_list", CatalogueApi.items(s, user, g));
        return o;
    }

    /** One page of the feed; the app drops a page whose end_flag is not 0, so end_flag is 1 only on an empty page. */
    static JsonObject recPage(Req q, long page) {
        JsonArray ids = home(q.state).getAsJsonArray("rec_goods");
        long limit = q.longParam("limit", 10);
        if (limit <= 0) {
            limit = 10;
        }
        JsonArray list = new JsonArray();
        for (long i = (Math.max(1, page) - 1) * limit; i < Math.min(ids.size(), Math.max(1, page) * limit); i++) {
            JsonObject g = q.state.goods(ids.get((int) i).getAsString());
            if (g != null) {
                list.add(card(q.state, q.user, g));
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("end_flag", list.size() == 0 ? 1 : 0);
        out.add("list", list);
        return out;
    }

    static JsonObject recList(Req q) {
        return recPage(q, q.longParam("page", 1));
    }

    /** The goods of one group (jbid), paged by page and limit. */
    static JsonObject groupsList(Req q) {
        String jbid = q.need("jbid");
        for (JsonElement e : home(q.state).getAsJsonArray("group_list")) {
            JsonObject group = e.getAsJsonObject();
            if (State.str(group, "jbid").equals(jbid)) {
                List<JsonObject> goods = new ArrayList<>();
                for (JsonElement id : group.getAsJsonArray("goods")) {
                    JsonObject g = q.state.goods(id.getAsString());
                    if (g != null) {
                        goods.add(CatalogueApi.goods(q.state, q.user, g));
                    }
                }
                JsonObject out = q.page(goods);
                out.add("goods_list", out.remove("list"));
                return out;
            }
        }
        throw ApiError.notFound("分类不存在");
    }

    /** Messages the user has not read (0 when logged out). */
    static JsonObject unreadNums(Req q) {
        int n = 0;
        if (q.user != null) {
            for (JsonObject m : NotificationApi.visible(q)) {
                if (!NotificationApi.isRead(q, State.str(m, "jbid"))) {
                    n++;
                }
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("unread_nums", n);
        return out;
    }

    /** The user's company, themselves, and the company courses they chose with their study progress (none outside a company). */
    static JsonObject myCourseList(Req q) {
        JsonObject out = new JsonObject();
        out.add("course_list", new JsonArray());
        JsonObject company = q.state.find("companies", "jbid", State.str(q.user, "company_id"));
        if (company == null) {
            return out;
        }
        JsonObject com = new JsonObject();
        com.addProperty("name", State.str(company, "name"));
        com.addProperty("logo_url", State.str(company, "logo_url"));
        com.addProperty("due_date", State.str(company, "due_date"));
        List<JsonObject> chosen = q.state.where("company_courses", "user_id", q.uid());
        JsonObject user = new JsonObject();
        String name = State.str(q.user, "name");
        user.addProperty("name", name.isEmpty() ? State.str(q.user, "nickname") : name);
        user.addProperty("is_vip", State.num(q.user, "is_vip"));
        user.addProperty("wait_select_courser_num", Math.max(0, State.num(company, "limit_num") - chosen.size()));
        JsonArray courses = new JsonArray();
        for (JsonObject c : chosen) {
            String id = State.str(c, "goods_id");
            JsonObject g = q.state.goods(id);
            if (g == null) {
                continue;
            }
            int[] studied = CompanyApi.studied(q.state, q.uid(), List.of(id));
            JsonObject o = CatalogueApi.goods(q.state, q.user, g);
            o.addProperty("study_num", String.valueOf(studied[0]));
            o.addProperty("study_progress", CompanyApi.percent(studied));
            courses.add(o);
        }
        out.add("com_info", com);
        out.add("user_info", user);
        out.add("course_list", courses);
        return out;
    }

    /** Guide for users outside a company: the seed's poster and words, and the companies ranked by their members' study time. */
    static JsonObject guide(Req q) {
        List<JsonObject> companies = new ArrayList<>();
        for (JsonElement e : q.state.list("companies")) {
            companies.add(e.getAsJsonObject());
        }
        companies.sort((a, b) -> Long.compare(studySeconds(q.state, b), studySeconds(q.state, a)));
        JsonArray rank = new JsonArray();
        for (int i = 0; i < Math.min(5, companies.size()); i++) {
            JsonObject r = new JsonObject();
            r.addProperty("rank_num", i + 1);
            r.addProperty("logo_url", State.str(companies.get(i), "logo_url"));
            r.addProperty("com_name", State.str(companies.get(i), "name"));
            rank.add(r);
        }
        JsonObject out = q.state.data.getAsJsonObject("com_guide").deepCopy();
        out.add("com_rank_list", rank);
        return out;
    }

    private static long studySeconds(State s, JsonObject company) {
        long total = 0;
        for (JsonObject u : s.where("users", "company_id", State.str(company, "jbid"))) {
            for (JsonObject log : s.where("study_logs", "user_id", State.str(u, "jbid"))) {
                total += StudyApi.seconds(log);
            }
        }
        return total;
    }
}
