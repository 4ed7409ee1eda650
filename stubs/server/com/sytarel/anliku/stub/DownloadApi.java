// Stand-in of the app's backend (used by the tests and the start): downloads, their rights and the lesson files.
package com.sytarel.anliku.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Downloads: video/resource_list (a column's videos with their sizes and the user's rights on them), video/user_data
 * (progress and rights per video), me/multi_goods_asset (rights per downloaded video, for playing offline) and GET /media/…,
 * the lesson files themselves: a goods' video_url leads to "size" bytes (an mp4 header with its total_time, then bytes made
 * from its jbid; the same on every call), served by a small file host with Range support.
 */
final class DownloadApi {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");
    /** The file host's pace: the first 64 KB (a player reads the header there) at once, then 64 KB a second, in 8 KB pieces. */
    private static final int FAST = 64 * 1024;
    private static final int RATE = 64 * 1024;
    private static final int CHUNK = 8 * 1024;

    private DownloadApi() {
    }

    static void register(StubServer.Routes r) {
        r.user("/api/video/resource_list", DownloadApi::resourceList);
        r.user("/api/video/user_data", DownloadApi::userData);
        r.user("/api/me/multi_goods_asset", DownloadApi::multiGoodsAsset);
        r.raw("/media/", DownloadApi::media);
    }

    static JsonObject resourceList(Req q) {
        JsonObject column = q.state.goods(q.need("jbid"));
        if (column == null) {
            throw ApiError.notFound("专栏不存在");
        }
        JsonArray videos = new JsonArray();
        JsonArray children = column.getAsJsonArray("children");
        for (JsonElement c : children == null ? new JsonArray() : children) {
            JsonObject g = q.state.goods(c.getAsString());
            if (g == null || State.num(g, "resource_type") != 3) {
                continue;
            }
            JsonObject v = new JsonObject();
            for (String f : new String[]{"jbid", "title", "cover", "img_square", "img_square_color", "video_url", "size"}) {
                v.addProperty(f, State.str(g, f));
            }
            v.addProperty("total_time", State.num(g, "total_time"));
            // the user's rights on the video, kept with the download for playing it offline
            v.addProperty("has_buy", q.state.canView(q.user, State.str(g, "jbid")) ? 1 : 0);
            v.addProperty("due_date", q.state.dueDate(q.user, State.str(g, "jbid")));
            videos.add(v);
        }
        JsonObject info = new JsonObject();
        info.addProperty("has_buy", q.state.canView(q.user, State.str(column, "jbid")) ? 1 : 0);
        info.addProperty("renewal_count", children == null ? 0 : children.size());
        info.addProperty("due_date", q.state.dueDate(q.user, State.str(column, "jbid")));
        JsonObject out = new JsonObject();
        out.addProperty("end_flag", 1);
        out.add("video_list", videos);
        out.add("package_info", info);
        return out;
    }

    /** jbid_list comes as a Java list's toString, e.g. "[12, 34]". */
    static JsonObject userData(Req q) {
        JsonArray list = new JsonArray();
        for (String id : q.param("jbid_list", "").replaceAll("[\\[\\]\"' ]", "").split(",")) {
            JsonObject g = id.isEmpty() ? null : q.state.goods(id);
            if (g == null) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("jbid", id);
            o.addProperty("study_progress", studyProgress(q, g));
            o.addProperty("has_buy", q.state.canView(q.user, id) ? 1 : 0);
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    /** Percent (0-100) of the video reached in the user's latest study log of it. */
    private static long studyProgress(Req q, JsonObject g) {
        JsonObject latest = null;
        for (JsonObject log : q.state.where("study_logs", "user_id", q.uid())) {
            if (State.str(log, "resource_id").equals(State.str(g, "jbid"))
                    && (latest == null || State.num(log, "end_time") >= State.num(latest, "end_time"))) {
                latest = log;
            }
        }
        long total = State.num(g, "total_time");
        return latest == null || total <= 0 ? 0 : Math.min(100, State.num(latest, "node_end") * 100 / total);
    }

    /** params: JSON array of {course_id, resource_id}; answers has_buy and due_date of each resource. */
    static JsonObject multiGoodsAsset(Req q) {
        JsonElement params;
        try {
            params = JsonParser.parseString(q.need("params"));
        } catch (RuntimeException e) {
            throw ApiError.badParam("参数params格式错误");
        }
        if (!params.isJsonArray()) {
            throw ApiError.badParam("参数params格式错误");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : params.getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject();
            String resourceId = State.str(in, "resource_id");
            JsonObject o = new JsonObject();
            o.addProperty("course_id", State.str(in, "course_id"));
            o.addProperty("resource_id", resourceId);
            o.addProperty("has_buy", q.state.canView(q.user, resourceId) ? 1 : 0);
            o.addProperty("due_date", q.state.dueDate(q.user, resourceId));
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    /**
     * The bytes of the goods' lesson file: "size" bytes, an mp4's header (ftyp, then moov with an mvhd holding the
     * duration total_time) followed by bytes made from its jbid.
     */
    static byte[] bytes(JsonObject g) {
        ByteBuffer b = ByteBuffer.allocate((int) State.num(g, "size"));
        b.putInt(20).put("ftyp".getBytes(StandardCharsets.US_ASCII)).put("isom".getBytes(StandardCharsets.US_ASCII))
                .putInt(0x200).put("isom".getBytes(StandardCharsets.US_ASCII));
        b.putInt(116).put("moov".getBytes(StandardCharsets.US_ASCII));
        // mvhd, version 0: times 0, time scale 1000, duration in ms, rate 1.0, volume 1.0, unity matrix, next track 2
        b.putInt(108).put("mvhd".getBytes(StandardCharsets.US_ASCII)).putInt(0).putInt(0).putInt(0);
        b.putInt(1000).putInt((int) (State.num(g, "total_time") * 1000)).putInt(0x10000).putShort((short) 0x100);
        b.put(new byte[10]).putInt(0x10000).putInt(0).putInt(0).putInt(0).putInt(0x10000).putInt(0).putInt(0).putInt(0)
                .putInt(0x40000000).put(new byte[24]).putInt(2);
        byte[] rest = new byte[b.remaining()];
        new Random(State.str(g, "jbid").hashCode()).nextBytes(rest);
        b.put(rest);
        return b.array();
    }

    /**
     * GET /media/…: the lesson file is served by the file host (as a CDN would), so this answers with a redirect there.
     * The file host writes its header names as most servers do ("Content-Length"): the JDK's HttpServer sends
     * "Content-length", and the JDK's HttpURLConnection (the host's, where Android's is case-blind) then hides it from
     * Aria, which looks headers up by exact name.
     */
    static void media(Req q, HttpExchange ex) throws IOException {
        JsonObject g = q.state.find("goods", "video_url", q.state.host + q.path);
        if (g == null) {
            StubServer.send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        FILES.put(q.path, bytes(g));
        ex.getResponseHeaders().set("Location", fileHost() + q.path);
        StubServer.send(ex, 302, "text/plain; charset=utf-8", new byte[0]);
    }

    /** While true the file host sends headers but holds the bodies back, as a stalled network does. */
    static volatile boolean hold;

    /** Files the file host serves: path -> bytes. */
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    private static String fileHost;

    /** Starts the file host once per JVM (daemon threads, 127.0.0.1); returns http://127.0.0.1:port. */
    private static synchronized String fileHost() throws IOException {
        if (fileHost == null) {
            final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread accept = new Thread(() -> {
                while (true) {
                    try {
                        final Socket socket = server.accept();
                        Thread one = new Thread(() -> serveFile(socket), "stand-in-file");
                        one.setDaemon(true);
                        one.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }, "stand-in-file-host");
            accept.setDaemon(true);
            accept.start();
            fileHost = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getLocalPort();
        }
        return fileHost;
    }

    /**
     * One request, then the connection closes: GET or HEAD, with Range ("bytes=a-b", "bytes=a-", "bytes=-n").
     * Past FAST bytes the body goes out at RATE bytes a second, as over a network, so a download takes a moment.
     */
    private static void serveFile(Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String[] request = String.valueOf(in.readLine()).split(" ");
            String range = null;
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                if (line.toLowerCase().startsWith("range:")) {
                    range = line.substring(6).trim();
                }
            }
            OutputStream out = s.getOutputStream();
            byte[] b = request.length < 2 ? null : FILES.get(request[1].split("\\?")[0]);
            boolean head = request[0].equals("HEAD");
            if (b == null || !(head || request[0].equals("GET"))) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            int start = 0;
            int end = b.length - 1;
            String status = "200 OK";
            String contentRange = "";
            Matcher m = range == null ? null : RANGE.matcher(range);
            if (m != null && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
                if (m.group(1).isEmpty()) {
                    start = Math.max(0, b.length - Integer.parseInt(m.group(2)));
                } else {
                    start = Integer.parseInt(m.group(1));
                    end = m.group(2).isEmpty() ? end : Math.min(end, Integer.parseInt(m.group(2)));
                }
                if (start > end) {
                    out.write(("HTTP/1.1 416 Range Not Satisfiable\r\nContent-Range: bytes */" + b.length
                            + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                    return;
                }
                status = "206 Partial Content";
                contentRange = "Content-Range: bytes " + start + "-" + end + "/" + b.length + "\r\n";
            }
            out.write(("HTTP/1.1 " + status + "\r\nContent-Type: video/mp4\r\nAccept-Ranges: bytes\r\n" + contentRange
                    + "Content-Length: " + (end - start + 1) + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            for (int at = start; !head && at <= end; at += CHUNK) {
                while (hold) {
                    Thread.sleep(20);
                }
                out.write(b, at, Math.min(CHUNK, end + 1 - at));
                out.flush();
                if (at >= FAST) {
                    Thread.sleep(1000L * CHUNK / RATE);
                }
            }
        } catch (IOException | InterruptedException | RuntimeException e) {
            // the client went away (a paused or cancelled download)
        }
    }
}
