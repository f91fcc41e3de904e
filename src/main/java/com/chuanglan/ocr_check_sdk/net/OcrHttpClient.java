/*
 * Sends a parameter map as a form-encoded POST to one fixed URL and reports the outcome on the
 * main thread through OcrCallback. OkHttp runs the call asynchronously, and both of its callbacks
 * post to a main-looper Handler. A non-2xx response becomes a failure that carries only the status
 * code, and a body that cannot be read goes down the same failure path as a network error.
 */
package com.chuanglan.ocr_check_sdk.net;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 以表单 POST 调用识别接口，应答在主线程交给回调
 */
public class OcrHttpClient {
    /**
     * Static, so every instance shares one OkHttpClient and its connection pool; connecting gives
     * up after 15 s and each read after 30 s.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private final String url;
    /**
     * Bound to the main looper, so results reach the UI thread no matter which thread called
     * request.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public OcrHttpClient(String url) {
        this.url = url;
    }

    public void request(Map<String, String> params, final OcrCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // A null value is sent as an empty string instead of being passed to FormBody.
            form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        client.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // String.valueOf turns a null exception message into the text "null"
                        // rather than passing null on.
                        callback.onFailure(String.valueOf(e.getMessage()));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The status is captured first, and the body is read even for error responses,
                // although only the code is reported then.
                final boolean ok = response.isSuccessful();
                final String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    // A failed body read is reported through the same onFailure path as a network
                    // error, so it is also posted to the main thread.
                    onFailure(call, e);
                    return;
                }
                final int code = response.code();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.onSuccess(body);
                        } else {
                            // For example, a 404 reaches the callback as "HTTP 404" and the body
                            // text is dropped.
                            callback.onFailure("HTTP " + code);
                        }
                    }
                });
            }
        });
    }
}
