// Stand-in of the app's backend (used by the tests and the start): Qiniu-like uploads, the uploaded files and seed images.
package com.sytarel.anliku.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/**
 * Uploads: /api/upload/qn_pic_info issues a Qiniu upload token and file names; POST /qiniu/upload (multipart: token, key, file)
 * takes the file like Qiniu, answering {"key","hash"} (on failure HTTP 401/400 and {"error"}); GET /uploads/KEY fetches it;
 * GET /img/NAME.png serves small images the seed refers to (solid PNGs colored by name).
 */
final class UploadApi {
    private static final int NAME_COUNT = 9; // feedback takes at most 9 images
    private static final int BLOCK = 4 * 1024 * 1024;

    private UploadApi() {
    }

    static void register(StubServer.Routes r) {
        r.user("/api/upload/qn_pic_info", UploadApi::qnPicInfo);
        r.raw("/qiniu/upload", UploadApi::upload);
        r.raw("/uploads/", UploadApi::file);
        r.raw("/img/", UploadApi::image);
    }

    static JsonObject qnPicInfo(Req q) {
        long num = Math.max(NAME_COUNT, q.longParam("num", NAME_COUNT));
        JsonArray names = new JsonArray();
        for (int i = 0; i < num; i++) {
            names.add("feedback/" + q.uid() + "/" + q.state.nextId() + ".jpg");
        }
        String token = "qn-" + q.state.randomHex(16);
        q.state.uploadTokens.put(token, State.now() + State.UPLOAD_TTL);
        JsonObject auth = new JsonObject();
        auth.addProperty("token", token);
        auth.addProperty("domain", q.state.host + "/uploads/");
        JsonObject out = new JsonObject();
        out.add("name_list", names);
        out.add("qn_auth_info", auth);
        return out;
    }

    private static void qiniuError(HttpExchange ex, int status, String error) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        StubServer.sendJson(ex, status, o);
    }

    static void upload(Req q, HttpExchange ex) throws IOException {
        if (!q.method.equals("POST")) {
            qiniuError(ex, 405, "only POST is allowed");
            return;
        }
        // The token is only looked up in a server-side map of expiry times, so no key or bucket
        // rule is enforced, unlike Qiniu, whose upload tokens join an access key, a signature and
        // an encoded put policy with colons and are checked against that signed policy.
        Long expires = q.param("token") == null ? null : q.state.uploadTokens.get(q.param("token"));
        if (expires == null || expires < State.now()) {
            qiniuError(ex, 401, "bad token");
            return;
        }
        byte[] bytes = q.files.get("file");
        if (bytes == null) {
            qiniuError(ex, 400, "file is empty");
            return;
        }
        String hash = etag(bytes);
        String key = q.param("key", hash);
        q.state.files.put(key, bytes);
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("hash", hash);
        StubServer.sendJson(ex, 200, o);
    }

    /** Qiniu's etag: up to 4MB 0x16 + sha1(data), else 0x96 + sha1(concatenated sha1s of 4MB blocks), URL-safe Base64. */
    static String etag(byte[] data) {
        try {
            byte[] out;
            if (data.length <= BLOCK) {
                out = prefixed(0x16, MessageDigest.getInstance("SHA-1").digest(data));
            } else {
                MessageDigest all = MessageDigest.getInstance("SHA-1");
                for (int i = 0; i < data.length; i += BLOCK) {
                    MessageDigest one = MessageDigest.getInstance("SHA-1");
                    one.update(data, i, Math.min(BLOCK, data.length - i));
                    all.update(one.digest());
                }
                out = prefixed(0x96, all.digest());
            }
            return Base64.getUrlEncoder().encodeToString(out);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] prefixed(int first, byte[] rest) {
        byte[] out = new byte[rest.length + 1];
        out[0] = (byte) first;
        System.arraycopy(rest, 0, out, 1, rest.length);
        return out;
    }

    /** Image extension (PNG, JPEG, GIF, WEBP); null when not an image. */
    static String extension(byte[] b) {
        if (b.length > 8 && (b[0] & 0xFF) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "png";
        }
        if (b.length > 3 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8 && (b[2] & 0xFF) == 0xFF) {
            return "jpg";
        }
        if (b.length > 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return "gif";
        }
        if (b.length > 12 && b[0] == 'R' && b[1] == 'I' && b[8] == 'W' && b[9] == 'E') {
            return "webp";
        }
        return null;
    }

    private static String contentType(byte[] b) {
        String ext = extension(b);
        if (ext == null) {
            return "application/octet-stream";
        }
        return ext.equals("jpg") ? "image/jpeg" : "image/" + ext;
    }

    static void file(Req q, HttpExchange ex) throws IOException {
        byte[] b = q.state.files.get(q.path.substring("/uploads/".length()));
        if (b == null) {
            StubServer.send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        StubServer.send(ex, 200, contentType(b), b);
    }

    static void image(Req q, HttpExchange ex) throws IOException {
        String name = q.path.substring("/img/".length());
        if (!name.matches("[A-Za-z0-9_-]+\\.png")) {
            StubServer.send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xFFFF) / 65536f, 0.45f, 0.85f);
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        StubServer.send(ex, 200, "image/png", out.toByteArray());
    }
}
