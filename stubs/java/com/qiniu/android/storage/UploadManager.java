// Stand-in for com.qiniu.android.storage.UploadManager (Qiniu Android SDK; the served 7.5.2 lacks members the app
// calls, and Qiniu's cloud can't be reached here).
// put() sends the file as a multipart POST (fields token, key, the options' params, then file) to
// System.getProperty("qiniu.up.host") + "/qiniu/upload" with HttpURLConnection on a worker thread, and reports
// progress and the answer (ResponseInfo + the JSON body) on the main thread.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

public final class UploadManager {

    /**
     * This path is appended to the qiniu.up.host system property; the Qiniu SDK picks its upload
     * hosts from its zone configuration instead.
     */
    private static final String UPLOAD_PATH = "/qiniu/upload";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UploadManager() {
    }

    /**
     * Every file goes out as one multipart POST, whatever its size; the Qiniu SDK switches large
     * files to chunked, resumable upload.
     */
    public void put(final String filePath, final String key, final String token,
                    final UpCompletionHandler completionHandler, UploadOptions options) {
        final UploadOptions opts = options != null ? options : new UploadOptions(null, null, false, null, null);
        new Thread("qiniu-upload") {
            @Override
            public void run() {
                Answer answer;
                try {
                    answer = upload(filePath, key, token, opts);
                } catch (IOException e) {
                    answer = new Answer(ResponseInfo.NetworkError, e.toString(), null);
                }
                final Answer finalAnswer = answer;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null completionHandler fails only here, on the main thread; the Qiniu
                        // SDK throws IllegalArgumentException from put instead.
                        completionHandler.complete(key, finalAnswer.info, finalAnswer.response);
                    }
                });
            }
        }.start();
    }

    private static final class Answer {
        final ResponseInfo info;
        final JSONObject response;

        Answer(int statusCode, String error, JSONObject response) {
            this.info = new ResponseInfo(statusCode, error);
            this.response = response;
        }
    }

    private Answer upload(String filePath, final String key, String token, UploadOptions opts) throws IOException {
        String host = System.getProperty("qiniu.up.host");
        if (host == null || host.isEmpty()) {
            return new Answer(ResponseInfo.InvalidArgument, "no upload host (qiniu.up.host)", null);
        }
        File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.isFile()) {
            return new Answer(ResponseInfo.InvalidFile, "file not found: " + filePath, null);
        }
        if (isCancelled(opts)) {
            return new Answer(ResponseInfo.Cancelled, "cancelled by user", null);
        }

        String boundary = "----qiniu" + UUID.randomUUID().toString().replace("-", "");
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        // A null token is sent as an empty field; the Qiniu SDK answers a missing token with an
        // error before sending anything.
        writeField(head, boundary, "token", token == null ? "" : token);
        if (key != null) {
            writeField(head, boundary, "key", key);
        }
        for (Map.Entry<String, String> param : opts.params.entrySet()) {
            writeField(head, boundary, param.getKey(), param.getValue());
        }
        String fileHead = "--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
                + "Content-Type: " + (opts.mimeType != null ? opts.mimeType : "application/octet-stream") + "\r\n\r\n";
        head.write(fileHead.getBytes(StandardCharsets.UTF_8));
        byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
        final long fileLength = file.length();

        HttpURLConnection conn = (HttpURLConnection) new URL(host + UPLOAD_PATH).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            conn.setFixedLengthStreamingMode(head.size() + fileLength + tail.length);
            OutputStream out = conn.getOutputStream();
            out.write(head.toByteArray());
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[64 * 1024];
                long sent = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (isCancelled(opts)) {
                        return new Answer(ResponseInfo.Cancelled, "cancelled by user", null);
                    }
                    out.write(buffer, 0, n);
                    sent += n;
                    reportProgress(opts, key, fileLength == 0 ? 1.0 : (double) sent / fileLength);
                }
            } finally {
                in.close();
            }
            if (fileLength == 0) {
                reportProgress(opts, key, 1.0);
            }
            out.write(tail);
            out.flush();

            int status = conn.getResponseCode();
            InputStream bodyStream = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String body = bodyStream == null ? "" : readAll(bodyStream);
            JSONObject json = null;
            String error = null;
            if (!body.trim().isEmpty()) {
                try {
                    json = new JSONObject(body);
                } catch (JSONException e) {
                    error = "unexpected response: " + body;
                }
            }
            if (status != 200) {
                error = json != null && json.has("error") ? json.optString("error") : (body.isEmpty() ? "HTTP " + status : body);
            }
            return new Answer(status, error, json);
        } finally {
            conn.disconnect();
        }
    }

    private static boolean isCancelled(UploadOptions opts) {
        return opts.cancellationSignal != null && opts.cancellationSignal.isCancelled();
    }

    private void reportProgress(final UploadOptions opts, final String key, final double percent) {
        if (opts.progressHandler == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                opts.progressHandler.progress(key, percent);
            }
        });
    }

    private static void writeField(ByteArrayOutputStream out, String boundary, String name, String value) throws IOException {
        String part = "--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
                + value + "\r\n";
        out.write(part.getBytes(StandardCharsets.UTF_8));
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
