// Stand-in of the app's backend (used by the tests and the start): searching the catalogue (/api/search/list).
package com.sytarel.anliku.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Search: goods (not deleted, not off sale) whose title, summary or text content hold every word of keywords, newest first,
 * paged by page/limit.
 */
final class SearchApi {
    private SearchApi() {
    }

    static void register(StubServer.Routes r) {
        r.open("/api/search/list", SearchApi::search);
    }

    static JsonObject search(Req q) {
        String[] words = q.need("keywords").trim().toLowerCase(Locale.ROOT).split("\\s+");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : q.state.list("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (State.num(g, "is_delete") == 1 || State.num(g, "sale_status") == 1) {
                continue;
            }
            String text = (State.str(g, "title") + "\n" + State.str(g, "summary") + "\n"
                    + State.str(g, "content").replaceAll("<[^>]*>", "")).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : words) {
                all &= text.contains(w);
            }
            if (all) {
                found.add(g);
            }
        }
        found.sort((a, b) -> Long.compare(State.num(b, "publish_time"), State.num(a, "publish_time")));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject g : found) {
            items.add(CatalogueApi.goods(q.state, q.user, g));
        }
        JsonObject out = q.page(items);
        out.add("goods_list", out.remove("list"));
        return out;
    }
}
