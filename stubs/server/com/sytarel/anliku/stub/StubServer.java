// Stand-in of the app's backend (used by the tests and the start): the HTTP core, routing, envelope and sign check.
package com.sytarel.anliku.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * HTTP server (loopback, ephemeral port). /api/* is routed by the table: sign check first (403), then the client's ver (-99 below the
 * config's version.min), then token for login-only APIs (301),
 * returning a flat response {"code":0,"msg":"ok","t":seconds, ...}; HTTP status is always 200.
 * Other paths (Qiniu upload, files, images) are answered by raw routes by prefix.
 * New API group: write a class with static void register(Routes r) and add a line to GROUPS.
 */
final class StubServer {
    private static final String SIGN_SALT = "sdfghjkwertyuio";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    interface Api {
        /** Returns the body fields besides code/msg/t (may be null); throws ApiError on failure. */
        JsonObject handle(Req q);
    }

    interface Raw {
        void handle(Req q, HttpExchange ex) throws IOException;
    }

    /** Route table: path -> API. */
    static final class Routes {
        private final Map<String, Api> apis = new LinkedHashMap<>();
        private final Map<String, Boolean> needUser = new LinkedHashMap<>();
        private final Map<String, Raw> raws = new LinkedHashMap<>();

        /** API without login (q.user is still resolved when a token is given). */
        void open(String path, Api api) {
            apis.put(path, api);
            needUser.put(path, false);
        }

        /** API requiring login: 301 when the token is missing or unknown. */
        void user(String path, Api api) {
            apis.put(path, api);
            needUser.put(path, true);
        }

        /** Path prefix that skips the envelope and sign check. */
        void raw(String prefix, Raw raw) {
            raws.put(prefix, raw);
        }
    }

    private interface Group {
        void register(Routes r);
    }

    /** The API groups. */
    private static final Group[] GROUPS = {
            StartApi::register,
            AccountApi::register,
            NotificationApi::register,
            HelpApi::register,
            FeedbackApi::register,
            WalletApi::register,
            PosterApi::register,
            StudyApi::register,
            PlayApi::register,
            UploadApi::register,
            CatalogueApi::register,
            HomeApi::register,
            SearchApi::register,
            CompanyApi::register,
            CommentApi::register,
            PayApi::register,
            MineApi::register,
            DownloadApi::register,
    };

    final State state;
    final String baseUrl;
    private final Routes routes = new Routes();
    private final HttpServer server;

    StubServer() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        baseUrl = "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort();
        state = new State(baseUrl);
        for (Group g : GROUPS) {
            g.register(routes);
        }
        server.createContext("/", this::serve);
    }

    void start() {
        server.start();
    }

    private void serve(HttpExchange ex) {
        try {
            synchronized (state) {
                if (state.offline) {
                    send(ex, 503, "text/plain; charset=utf-8", "offline".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                Req q = Req.parse(state, ex);
                Api api = routes.apis.get(q.path);
                if (api != null) {
                    sendJson(ex, 200, call(q, api, routes.needUser.get(q.path)));
                    return;
                }
                for (Map.Entry<String, Raw> e : routes.raws.entrySet()) {
                    if (q.path.startsWith(e.getKey())) {
                        e.getValue().handle(q, ex);
                        return;
                    }
                }
                if (q.path.startsWith("/api/")) {
                    sendJson(ex, 200, envelope(404, "接口不存在", null));
                } else {
                    send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                sendJson(ex, 500, envelope(500, "服务器错误：" + e, null));
            } catch (IOException ignored) {
                // connection already gone
            }
        } finally {
            ex.close();
        }
    }

    private JsonObject call(Req q, Api api, boolean needUser) {
        if (!signOk(q.param("t"), q.param("sign"))) {
            return envelope(403, "签名错误", null);
        }
        String min = State.str(state.config().getAsJsonObject("version"), "min");
        if (!min.isEmpty() && StartApi.compare(q.param("ver", "0"), min) < 0) {
            return envelope(-99, "版本过低", null);
        }
        q.user = state.sessionUser(q.param("token"));
        if (needUser && q.user == null) {
            return envelope(301, "请先登录", null);
        }
        try {
            return envelope(0, "ok", api.handle(q));
        } catch (ApiError e) {
            return envelope(e.code, e.getMessage(), null);
        }
    }

    static boolean signOk(String t, String sign) {
        return t != null && sign != null && sign.equals(sign(t));
    }

    /** MD5("t=" + t + salt), uppercase hex. */
    static String sign(String t) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(("t=" + t + SIGN_SALT).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d)).toUpperCase();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonObject envelope(int code, String msg, JsonObject payload) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        out.addProperty("t", State.now());
        if (payload != null) {
            for (Map.Entry<String, JsonElement> e : payload.entrySet()) {
                out.add(e.getKey(), e.getValue());
            }
        }
        return out;
    }

    static void sendJson(HttpExchange ex, int status, JsonObject body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
