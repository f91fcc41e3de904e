/*
 * Builds OkHttp requests from a URL, an optional query map and an optional JSON body, sends them
 * on one shared client, and hands the status code and body back on the main thread. Each public
 * method picks the HTTP method, whether the body is the Gson-serialised params, and whether the
 * bearer token is added, then calls build. The two send overloads adapt the common Reply path to
 * their callback shapes. enqueue reads the body on OkHttp's thread and posts the result to the
 * main looper.
 */
package com.valtabex.hp.educationchild.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.valtabex.hp.educationchild.constants.ConstantInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求：带 token 的请求在 Authorization 头里发送 ConstantInfo.userToken，
 * 结果都在主线程回调；onSuccess 收到所有 HTTP 应答（含错误码），onFailure 只在请求未到达服务器时调用
 */
public class OkHttp3Utils {

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Lazily created singleton, so every caller shares one client with a 15 s connect timeout and
     * a 20 s read timeout.
     */
    private static OkHttp3Utils mInstance;
    private final OkHttpClient client;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    public interface NetCallback {
        void onSuccess(int code, JSONObject content, Headers headers);

        void onFailure(int code, String message);
    }

    public interface NetCallbackGet {
        void onSuccess(int code, JSONObject content);

        void onFailure(int code, String message);
    }

    public interface NetCallbackGetString {
        void onSuccess(int code, String body);

        void onFailure(int code, String message);
    }

    private OkHttp3Utils() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Synchronized so two first callers cannot create two instances; the context argument is not
     * used.
     */
    public static synchronized OkHttp3Utils getmInstance(Context context) {
        if (mInstance == null) {
            mInstance = new OkHttp3Utils();
        }
        return mInstance;
    }

    public void doGet(String url, NetCallbackGet callback) {
        send(build(url, null, "GET", null, true), callback);
    }

    public void doGet(String url, Map params, NetCallbackGet callback) {
        send(build(url, params, "GET", null, true), callback);
    }

    public void doGetNoToken(String url, NetCallbackGet callback) {
        send(build(url, null, "GET", null, false), callback);
    }

    public void doGetNoToken(String url, Map params, NetCallbackGet callback) {
        send(build(url, params, "GET", null, false), callback);
    }

    /**
     * Same GET with token as doGet, but the raw body is passed on, for answers that are not a JSON
     * object, such as arrays.
     */
    public void doGetBodyString(String url, Map params, final NetCallbackGetString callback) {
        enqueue(build(url, params, "GET", null, true), new Reply() {
            @Override
            public void answer(int code, String body, Headers headers) {
                callback.onSuccess(code, body);
            }

            @Override
            public void fail(String message) {
                callback.onFailure(-1, message);
            }
        });
    }

    public void doPost(String url, Map params, NetCallback callback) {
        send(build(url, null, "POST", gson.toJson(params), true), callback);
    }

    public void doPostCreateUser(String url, Map params, NetCallback callback) {
        send(build(url, null, "POST", gson.toJson(params), false), callback);
    }

    public void doPut(String url, Map params, NetCallback callback) {
        send(build(url, null, "PUT", gson.toJson(params), true), callback);
    }

    public void doPutShopCarNum(String url, Map params, NetCallback callback) {
        doPut(url, params, callback);
    }

    public void doDelete(String url, Map params, NetCallback callback) {
        send(build(url, null, "DELETE", gson.toJson(params), true), callback);
    }

    public void doBodyPatch(String url, Map params, NetCallback callback) {
        send(build(url, null, "PATCH", gson.toJson(params), true), callback);
    }

    public void doBodyMapPatch(String url, String json, NetCallback callback) {
        send(build(url, null, "PATCH", json, true), callback);
    }

    public void doBodyListPatch(String url, List<List<String>> list, NetCallback callback) {
        send(build(url, null, "PATCH", gson.toJson(list), true), callback);
    }

    /**
     * The params go into the query string. The empty string still creates an empty JSON body,
     * which OkHttp requires for POST and PATCH.
     */
    public void doQueryPost(String url, Map params, NetCallback callback) {
        send(build(url, params, "POST", "", true), callback);
    }

    public void doQueryPatch(String url, Map params, NetCallback callback) {
        send(build(url, params, "PATCH", "", true), callback);
    }

    public void doQueryDelete(String url, Map params, NetCallback callback) {
        send(build(url, params, "DELETE", "", true), callback);
    }

    /**
     * Appends each query entry in the map's iteration order, choosing the separator from the URL
     * built so far. For a URL ending "/list" with entries a=1 and b="x y" the result ends
     * "/list?a=1&b=x+y". A URL already ending in '?' or '&' gets no extra separator. A null json
     * means no body, as GET needs.
     */
    private Request build(String url, Map<?, ?> query, String method, String json, boolean withToken) {
        StringBuilder sb = new StringBuilder(url);
        if (query != null) {
            for (Map.Entry<?, ?> entry : query.entrySet()) {
                char last = sb.charAt(sb.length() - 1);
                if (last != '?' && last != '&') {
                    sb.append(sb.indexOf("?") < 0 ? '?' : '&');
                }
                sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
            }
        }
        Request.Builder builder = new Request.Builder().url(sb.toString())
                .method(method, json == null ? null : RequestBody.create(JSON_TYPE, json));
        // The token is read when each request is built, so a login that sets
        // ConstantInfo.userToken applies to every later request. A null or empty token sends no
        // header.
        if (withToken && ConstantInfo.userToken != null && !ConstantInfo.userToken.isEmpty()) {
            builder.header("Authorization", "Bearer " + ConstantInfo.userToken);
        }
        return builder.build();
    }

    private static String encode(Object value) {
        try {
            // String.valueOf turns a null key or value into "null". Java guarantees UTF-8, so the
            // catch does not run in practice.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject toJson(String body) {
        try {
            // Anything that is not a JSON object, such as an array, plain text or an empty body,
            // becomes an empty JSONObject rather than an error, so callbacks never receive null.
            return body.trim().startsWith("{") ? new JSONObject(body) : new JSONObject();
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private void send(Request request, final NetCallbackGet callback) {
        enqueue(request, new Reply() {
            @Override
            public void answer(int code, String body, Headers headers) {
                callback.onSuccess(code, toJson(body));
            }

            @Override
            public void fail(String message) {
                // -1 marks a request that got no HTTP answer, so it cannot be confused with a real
                // status code.
                callback.onFailure(-1, message);
            }
        });
    }

    private void send(Request request, final NetCallback callback) {
        enqueue(request, new Reply() {
            @Override
            public void answer(int code, String body, Headers headers) {
                callback.onSuccess(code, toJson(body), headers);
            }

            @Override
            public void fail(String message) {
                callback.onFailure(-1, message);
            }
        });
    }

    /**
     * Common result shape that enqueue delivers on the main thread and that each caller adapts to
     * its own callback interface.
     */
    private interface Reply {
        void answer(int code, String body, Headers headers);

        void fail(String message);
    }

    private void enqueue(Request request, final Reply reply) {
        // OkHttp calls back on its own worker threads. Every outcome is posted through the
        // main-looper handler, so callbacks may touch views.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // String.valueOf keeps a null exception message as the text "null".
                        reply.fail(String.valueOf(e.getMessage()));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String body;
                try {
                    // The body is read here, off the main thread, because string() does network
                    // I/O. A read failure goes down the same path as a failed call.
                    body = response.body() == null ? "" : response.body().string();
                } catch (final IOException e) {
                    onFailure(call, e);
                    return;
                }
                final Headers headers = response.headers();
                // Code, body and headers are captured before closing, so the posted Runnable needs
                // nothing from the closed response.
                response.close();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        reply.answer(code, body, headers);
                    }
                });
            }
        });
    }
}
