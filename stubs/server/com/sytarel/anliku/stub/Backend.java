// Stand-in of the app's backend (used by the tests and the start): what a test or the start calls.
package com.sytarel.anliku.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Entry for tests and the start: start() launches the stand-in once per JVM; other methods act for the phone (reading SMS codes) or an admin
 * (crediting coins, enrolling in a company), and read out the state tests assert on.
 */
public final class Backend {
    private static Backend instance;

    private final StubServer server;

    private Backend(StubServer server) {
        this.server = server;
    }

    /** Starts (once per JVM), sets anliku.host and qiniu.up.host, returns http://127.0.0.1:port. */
    public static synchronized String start() {
        if (instance == null) {
            final StubServer[] made = new StubServer[1];
            final IOException[] failed = new IOException[1];
            // Start in a daemon thread so HttpServer's dispatcher is a daemon too and won't block JVM exit
            Thread t = new Thread(() -> {
                try {
                    made[0] = new StubServer();
                    made[0].start();
                } catch (IOException e) {
                    failed[0] = e;
                }
            }, "backend-stand-in-start");
            t.setDaemon(true);
            t.start();
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            }
            if (failed[0] != null) {
                throw new UncheckedIOException(failed[0]);
            }
            instance = new Backend(made[0]);
        }
        System.setProperty("anliku.host", instance.server.baseUrl);
        System.setProperty("qiniu.up.host", instance.server.baseUrl);
        return instance.server.baseUrl;
    }

    public static synchronized Backend get() {
        start();
        return instance;
    }

    public String baseUrl() {
        return server.baseUrl;
    }

    /** Restores the seed data (users, sessions, codes, logs, orders and uploads all reset). */
    public void reset() {
        synchronized (server.state) {
            server.state.reset();
        }
        DownloadApi.hold = false;
    }

    /** The phone loses (true) or regains (false) its network: meanwhile every request fails. */
    public void setOffline(boolean offline) {
        synchronized (server.state) {
            server.state.offline = offline;
        }
    }

    /** The latest unused code sent to this phone (reading the SMS for the phone); null when none. */
    public String lastSmsCode(String phone) {
        synchronized (server.state) {
            State.Code c = server.state.smsCodes.get(phone);
            return c == null ? null : c.value;
        }
    }

    /** The last SMS code the stand-in sent to any phone (what the start types for id=sms); null when none. */
    public String lastSms() {
        synchronized (server.state) {
            return server.state.lastSms;
        }
    }

    /** Admin credits coins to a user: raises the balance and records a paid recharge (channel "other"). */
    public void creditCoins(String userJbid, int coins) {
        if (coins <= 0) {
            throw new IllegalArgumentException("coins must be positive");
        }
        synchronized (server.state) {
            State s = server.state;
            JsonObject u = mustUser(userJbid);
            u.addProperty("coins", State.num(u, "coins") + coins);
            JsonObject order = new JsonObject();
            order.addProperty("order_id", "R" + s.nextId());
            order.addProperty("user_id", userJbid);
            order.addProperty("true_money", String.valueOf(coins));
            order.addProperty("jb_coin", String.valueOf(coins));
            order.addProperty("pay_type", 0);
            order.addProperty("channel", 0);
            order.addProperty("status", "paid");
            order.addProperty("pay_time", State.now());
            s.list("coin_orders").add(order);
        }
    }

    /** Admin enrols the user in the seed's company (me/info's is_com_user becomes 1). */
    public void enrolCompany(String userJbid) {
        synchronized (server.state) {
            JsonArray companies = server.state.list("companies");
            if (companies.size() == 0) {
                throw new IllegalStateException("the seed holds no company");
            }
            mustUser(userJbid).addProperty("company_id", State.str(companies.get(0).getAsJsonObject(), "jbid"));
        }
    }

    /** Admin approves a pending learning note (featured: shown under 精选); its jbid is in list("comments"). */
    public void approveComment(String commentJbid, boolean featured) {
        synchronized (server.state) {
            JsonObject c = server.state.find("comments", "jbid", commentJbid);
            if (c == null) {
                throw new IllegalArgumentException("no comment " + commentJbid);
            }
            c.addProperty("is_verify", 1);
            c.addProperty("is_rec", featured ? 1 : 0);
        }
    }

    /** Admin switches the home header between the banner (type 1) and the video (type 2). */
    public void setHomeAd(int type) {
        synchronized (server.state) {
            server.state.data.getAsJsonObject("home").getAsJsonObject("ad").addProperty("type", type);
        }
    }

    /** Admin publishes a new app version: /api/jiabin announces it (flag 1: a forced update) to clients older than latest. */
    public void announceVersion(String latest, int flag) {
        synchronized (server.state) {
            JsonObject version = server.state.config().getAsJsonObject("version");
            version.addProperty("latest", latest);
            version.addProperty("flag", flag);
        }
    }

    /** Admin stops serving clients older than min: every API answers them -99. */
    public void requireVersion(String min) {
        synchronized (server.state) {
            server.state.config().getAsJsonObject("version").addProperty("min", min);
        }
    }

    /** A copy of the user record (phone, wx_openid, coins, company_id, identity_tags, course_tags, etc.); null when none. */
    public JsonObject user(String jbid) {
        synchronized (server.state) {
            JsonObject u = server.state.user(jbid);
            return u == null ? null : u.deepCopy();
        }
    }

    public JsonObject userByPhone(String phone) {
        synchronized (server.state) {
            JsonObject u = server.state.userByPhone(phone);
            return u == null ? null : u.deepCopy();
        }
    }

    /** A copy of one collection in the state, e.g. "study_logs", "coin_orders", "notification_reads", "users". */
    public JsonArray list(String name) {
        synchronized (server.state) {
            return server.state.list(name).deepCopy();
        }
    }

    /** A user's study logs. */
    public JsonArray studyLogs(String userJbid) {
        synchronized (server.state) {
            JsonArray out = new JsonArray();
            for (JsonElement e : server.state.where("study_logs", "user_id", userJbid)) {
                out.add(e.deepCopy());
            }
            return out;
        }
    }

    /** Bytes of an uploaded file (Qiniu or avatar); null when none. */
    public byte[] file(String key) {
        synchronized (server.state) {
            byte[] b = server.state.files.get(key);
            return b == null ? null : b.clone();
        }
    }

    /** Admin records a paid purchase: an order, and the user holds the goods (for its period from now, if it has one). */
    public void grant(String userJbid, String goodsId) {
        synchronized (server.state) {
            mustUser(userJbid);
            PayApi.fulfil(server.state, MineApi.order(server.state, userJbid, mustGoods(goodsId), 1, 1));
        }
    }

    /** Admin records a paid gift order of num copies (as buying N copies for friends does); returns its exchange codes. */
    public List<String> giftOrder(String userJbid, String goodsId, int num) {
        synchronized (server.state) {
            mustUser(userJbid);
            JsonObject order = MineApi.order(server.state, userJbid, mustGoods(goodsId), 2, num);
            PayApi.fulfil(server.state, order);
            List<String> codes = new ArrayList<>();
            for (JsonObject code : server.state.where("exchange_codes", "order_id", State.str(order, "jbid"))) {
                codes.add(State.str(code, "code"));
            }
            return codes;
        }
    }

    private JsonObject mustGoods(String jbid) {
        JsonObject g = server.state.goods(jbid);
        if (g == null) {
            throw new IllegalArgumentException("no goods " + jbid);
        }
        return g;
    }

    /** Admin ends the user's purchases of the goods: they expire now. */
    public void endPurchase(String userJbid, String goodsJbid) {
        synchronized (server.state) {
            for (JsonObject a : server.state.where("assets", "user_id", userJbid)) {
                if (State.str(a, "goods_id").equals(goodsJbid)) {
                    a.addProperty("due_date", State.now() - 1);
                }
            }
        }
    }

    /** Stalls (true) or frees (false) the lesson files' bodies, as a network that stops for a while. */
    public void holdMedia(boolean hold) {
        DownloadApi.hold = hold;
    }

    /** The bytes the stand-in serves as the goods' lesson file (its video_url). */
    public byte[] media(String goodsJbid) {
        synchronized (server.state) {
            return DownloadApi.bytes(server.state.goods(goodsJbid));
        }
    }

    private JsonObject mustUser(String jbid) {
        JsonObject u = server.state.user(jbid);
        if (u == null) {
            throw new IllegalArgumentException("no user " + jbid);
        }
        return u;
    }
}
