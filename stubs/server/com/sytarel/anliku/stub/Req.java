// Stand-in of the app's backend (used by the tests and the start): one request, its parameters merged.
package com.sytarel.anliku.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One request: parameters from the query string, urlencoded form, multipart form and JSON body merged (later ones win);
 * "" and "null" count as absent. user is resolved by core from the token (non-null when login is required).
 */
final class Req {
    public final State state;
    public final String method;
    public final String path;
    /** JSON body (null when not JSON). */
    public final JsonObject body;
    /** Files in the multipart: field name -> bytes. */
    public final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> params = new HashMap<>();
    /** The logged-in user (null when the token is unknown or missing). */
    public JsonObject user;

    private Req(State state, String method, String path, JsonObject body) {
        this.state = state;
        this.method = method;
        this.path = path;
        this.body = body;
    }

    static Req parse(State state, HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        byte[] raw = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        JsonObject json = null;
        if (type.startsWith("application/json") && raw.length > 0) {
            JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
            json = e.isJsonObject() ? e.getAsJsonObject() : null;
        }
        Req q = new Req(state, method, path, json);
        q.putQuery(ex.getRequestURI().getRawQuery());
        if (type.startsWith("application/x-www-form-urlencoded")) {
            q.putQuery(new String(raw, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/form-data")) {
            q.putMultipart(raw, ex.getRequestHeaders().getFirst("Content-Type"));
        } else if (json != null) {
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                JsonElement v = e.getValue();
                if (v.isJsonNull()) {
                    continue;
                }
                q.params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        }
        return q;
    }

    /** Parameter value; null when missing, "" or "null". */
    public String param(String name) {
        String v = params.get(name);
        if (v == null || v.isEmpty() || v.equals("null")) {
            return null;
        }
        return v;
    }

    /** Required parameter; 400 when missing. */
    public String need(String name) {
        String v = param(name);
        if (v == null) {
            throw ApiError.badParam("缺少参数" + name);
        }
        return v;
    }

    public String param(String name, String def) {
        String v = param(name);
        return v == null ? def : v;
    }

    public long longParam(String name, long def) {
        String v = param(name);
        if (v == null) {
            return def;
        }
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            throw ApiError.badParam("参数" + name + "格式错误");
        }
    }

    /** The current user's jbid (for login-only APIs). */
    public String uid() {
        return State.str(user, "jbid");
    }

    /**
     * Page paging (page from 1, limit defaults to 10): returns {"end_flag":..,"list":[..]};
     * end_flag = 1 on the last (or an empty) page, else 0.
     */
    public JsonObject page(List<JsonObject> all) {
        long page = Math.max(1, longParam("page", 1));
        long limit = longParam("limit", 10);
        if (limit <= 0) {
            limit = 10;
        }
        long from = (page - 1) * limit;
        JsonArray list = new JsonArray();
        for (long i = from; i < Math.min(all.size(), from + limit); i++) {
            list.add(all.get((int) i));
        }
        JsonObject out = new JsonObject();
        out.addProperty("end_flag", from + limit >= all.size() ? 1 : 0);
        out.add("list", list);
        return out;
    }

    private void putQuery(String query) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void putMultipart(byte[] raw, String contentType) {
        String boundary = null;
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.toLowerCase().startsWith("boundary=")) {
                boundary = part.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(raw, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || next < 0 || headEnd > next) {
                break;
            }
            String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = new byte[next - headEnd - 4];
            System.arraycopy(raw, headEnd + 4, content, 0, content.length);
            String name = headerAttr(head, "name");
            String fileName = headerAttr(head, "filename");
            if (name != null) {
                if (fileName != null) {
                    files.put(name, content);
                } else {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    private static String headerAttr(String head, String attr) {
        for (String line : head.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition:")) {
                continue;
            }
            for (String part : line.split(";")) {
                part = part.trim();
                if (part.startsWith(attr + "=")) {
                    return part.substring(attr.length() + 1).replace("\"", "");
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
