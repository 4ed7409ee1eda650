/*
 * Sends every request through one shared OkHttpClient: the public methods merge caller params with
 * common ones in buildParams, put them in the query or form body, and hand the request to
 * deliverResult. deliverResult reads the body on OkHttp's thread, treats a non-zero "code" as a
 * server error, and lets Gson parse the whole JSON object into the type captured by
 * ResultCallback. Both outcomes are posted to the main thread; every failure also sends a
 * broadcast carrying the error code and message.
 */
package com.sytarel.anliku.mdlibrary.okhttp;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.internal.$Gson$Types;
import com.sytarel.anliku.app.AppConfig;
import com.sytarel.anliku.app.MyApplication;
import com.sytarel.anliku.mdlibrary.UserDataManeger;
import com.sytarel.anliku.mdlibrary.utils.TimeUtils;
import com.sytarel.anliku.receiver.MyBroadcastReceiver;
import com.sytarel.anliku.utils.MyUserDataManager;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Network requests: common params (token ver plat t sign), response parsing, main-thread callbacks
 */
public class OkHttpClientManager {
    /**
     * error_code broadcast on network, HTTP or parse failure
     */
    private static final int NET_ERROR_CODE = 102;
    /**
     * Message used for network, HTTP and read failures; an HTTP failure also appends the status
     * code.
     */
    private static final String NET_ERROR_MSG = "网络异常，请您稍后再试";

    /**
     * One client for all requests, so they share its connection pool and dispatcher.
     */
    private static final OkHttpClient mOkHttpClient = new OkHttpClient();
    private static final Gson mGson = new Gson();

    /**
     * GET with only the common params
     */
    public static <T> void getAsyn(String url, ResultCallback<T> callback) {
        getAsyn(url, callback, null);
    }

    /**
     * GET, params in the query string
     */
    public static <T> void getAsyn(String url, ResultCallback<T> callback, Map<String, String> params) {
        // All params, common and caller, are URL-encoded into the query string by addQuery.
        Request request = new Request.Builder()
                .url(addQuery(url, buildParams(params)))
                .get()
                .build();
        deliverResult(request, callback);
    }

    /**
     * Form POST
     */
    public static <T> void postAsyn(String url, ResultCallback<T> callback, Map<String, String> params) {
        // Every param, including token and sign, goes in the form body; the url is used unchanged.
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : buildParams(params).entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder()
                .url(url)
                .post(builder.build())
                .build();
        deliverResult(request, callback);
    }

    /**
     * JSON POST; body already has t/sign, common params go in the query
     */
    public static <T> void _postJsonWithUrlEncodedType(String url, RequestBody body, ResultCallback<T> callback) {
        // The body is sent as given and gets no caller params; only the common params are added,
        // in the query.
        Request request = new Request.Builder()
                .url(addQuery(url, buildParams(null)))
                .post(body)
                .build();
        deliverResult(request, callback);
    }

    /**
     * Common params first, caller params with the same name override; null is sent as ""
     */
    private static Map<String, String> buildParams(Map<String, String> params) {
        // A LinkedHashMap keeps common params first in insertion order; a caller key that repeats
        // one, such as "t", replaces its value in place, so it stays in the common slot.
        Map<String, String> all = new LinkedHashMap<>();
        String token = UserDataManeger.getInstance().getUserToken();
        // With no saved token, or an empty one, the token parameter is left out rather than sent
        // empty.
        if (!TextUtils.isEmpty(token)) {
            all.put("token", token);
        }
        all.put("ver", AppConfig.VER);
        all.put("plat", AppConfig.PLAT);
        // server time = local seconds + time offset
        String t = String.valueOf(TimeUtils.getCurrentSecond() + MyApplication.diffTime);
        all.put("t", t);
        // The sign is computed from the same t value that is sent, so both must come from this one
        // call.
        all.put("sign", MyUserDataManager.getSignString(t));
        // Null values become "", since FormBody and HttpUrl need a non-null value for each entry.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String value = entry.getValue();
                all.put(entry.getKey(), value == null ? "" : value);
            }
        }
        return all;
    }

    private static HttpUrl addQuery(String url, Map<String, String> params) {
        // HttpUrl.get throws IllegalArgumentException for a malformed url, before any request is
        // enqueued. Query parameters are appended, so a name already present in url appears twice.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    private static <T> void deliverResult(Request request, final ResultCallback<T> callback) {
        // Runs asynchronously; both OkHttp callbacks run on a background thread, which is why
        // results are posted to the main thread.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailed(NET_ERROR_CODE, new Exception(NET_ERROR_MSG, e), callback);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                String body;
                try {
                    // A non-2xx status fails without reading the body, e.g. a 500 reports the
                    // network message followed by "(500)".
                    if (!response.isSuccessful()) {
                        sendFailed(NET_ERROR_CODE, new Exception(NET_ERROR_MSG + "(" + response.code() + ")"), callback);
                        return;
                    }
                    // The body is read fully into memory before the finally block closes the
                    // response.
                    body = response.body().string();
                } catch (IOException e) {
                    sendFailed(NET_ERROR_CODE, new Exception(NET_ERROR_MSG, e), callback);
                    return;
                } finally {
                    // Runs on every path, including the early return above, so the response is
                    // always closed.
                    response.close();
                }

                T result;
                try {
                    // outer {"code":0,"msg":"ok","t":..., other fields}
                    JsonObject object = JsonParser.parseString(body).getAsJsonObject();
                    // A body that is not a JSON object, or has no "code", throws a
                    // RuntimeException and is reported as a parse failure below.
                    int code = object.get("code").getAsInt();
                    if (code != 0) {
                        JsonElement msg = object.get("msg");
                        String message = msg == null || msg.isJsonNull() ? "" : msg.getAsString();
                        // Server errors pass the server's own code on to the broadcast, so its
                        // receiver can act on specific codes.
                        sendFailed(code, new Exception(message), callback);
                        return;
                    }
                    // Gson maps the whole outer object, so the response class reads code, msg and
                    // the other top-level fields directly.
                    result = mGson.fromJson(object, callback.mType);
                } catch (RuntimeException e) {
                    sendFailed(NET_ERROR_CODE, new Exception("数据解析失败", e), callback);
                    return;
                }
                sendSuccess(result, callback);
            }
        });
    }

    private static <T> void sendSuccess(final T result, final ResultCallback<T> callback) {
        // A new main-thread Handler is made per call, so onResponse always runs on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(result);
            }
        });
    }

    private static void sendFailed(final int code, final Exception e, final ResultCallback<?> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The caller's onError runs first, then the broadcast is sent, both on the main
                // thread.
                callback.onError(e);
                // Let MyBroadcastReceiver handle it centrally (expired login, messages, etc.)
                Intent intent = new Intent(MyApplication.getContext(), MyBroadcastReceiver.class);
                intent.putExtra("error_code", code);
                intent.putExtra("msg", e.getMessage());
                MyApplication.getContext().sendBroadcast(intent);
            }
        });
    }

    /**
     * Callback; T comes from the anonymous subclass type argument, for Gson
     */
    public static abstract class ResultCallback<T> {
        /**
         * Package-private so deliverResult can pass it to Gson; it is set once when the callback
         * is built.
         */
        Type mType;

        public ResultCallback() {
            mType = getSuperclassTypeParameter(getClass());
        }

        static Type getSuperclassTypeParameter(Class<?> subclass) {
            Type superclass = subclass.getGenericSuperclass();
            // A callback created without a type argument, e.g. a raw subclass, has a plain Class
            // as superclass and fails here at construction. It must be built as a subclass such as
            // new ResultCallback<Foo>() {...}, whose direct superclass carries the type.
            if (superclass instanceof Class) {
                throw new RuntimeException("Missing type parameter.");
            }
            ParameterizedType parameterized = (ParameterizedType) superclass;
            // Only the first type argument is used; canonicalize turns the reflected Type into one
            // Gson can resolve for generic types like List<Foo>.
            return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
        }

        public abstract void onError(Exception e);

        public abstract void onResponse(T response);
    }
}
