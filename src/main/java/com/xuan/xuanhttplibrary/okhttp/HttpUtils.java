/*
 * Fluent request builder over one shared OkHttpClient. get() or post() picks the method, url() and
 * params() fill it in, and execute() builds and sends the request asynchronously. The callback's
 * parse runs on OkHttp's worker thread, while onResponse and onError are always posted to the main
 * thread.
 */
package com.xuan.xuanhttplibrary.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.xuan.xuanhttplibrary.okhttp.callback.AbstractCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Request builder over OkHttp: GET with query params or POST with form params; answers reach the callback on the main thread. */
public class HttpUtils {
    /**
     * One client for every instance, so all requests share its connection pool and dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final boolean post;
    private String url;
    /**
     * LinkedHashMap keeps insertion order, so params are sent in the order added. Adding a key
     * again replaces its earlier value.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    private HttpUtils(boolean post) {
        this.post = post;
    }

    public static HttpUtils get() {
        return new HttpUtils(false);
    }

    public static HttpUtils post() {
        return new HttpUtils(true);
    }

    public HttpUtils url(String url) {
        this.url = url;
        return this;
    }

    public HttpUtils params(Map<String, String> params) {
        // Adds to whatever earlier calls put; a null map throws NullPointerException.
        this.params.putAll(params);
        return this;
    }

    public HttpUtils build() {
        // Returns the same builder, because nothing is left to finalize.
        return this;
    }

    public <R> void execute(AbstractCallback<?, R> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        Request.Builder rb = new Request.Builder();
        try {
            if (post) {
                FormBody.Builder fb = new FormBody.Builder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    // Null values are skipped, so that field is left out rather than sent empty.
                    if (e.getValue() != null) fb.add(e.getKey(), e.getValue());
                }
                rb.url(url).post(fb.build());
            } else {
                // HttpUrl.get throws IllegalArgumentException for a malformed or non-http URL,
                // which the catch below handles.
                HttpUrl.Builder ub = HttpUrl.get(url).newBuilder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (e.getValue() != null) ub.addQueryParameter(e.getKey(), e.getValue());
                }
                rb.url(ub.build());
            }
        } catch (IllegalArgumentException e) {
            // An invalid URL is reported through onError with a null Call, still on the main
            // thread, and nothing is sent.
            main.post(() -> callback.onError(null, e));
            return;
        }
        CLIENT.newCall(rb.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(call, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                R result;
                try {
                    // A non-2xx status becomes an IOException; for example, a 500 reaches onError
                    // as "HTTP 500".
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    // Parsing runs on the worker thread, and any parse exception takes the same
                    // error path.
                    result = callback.parse(response.body().string());
                } catch (Exception e) {
                    main.post(() -> callback.onError(call, e));
                    return;
                } finally {
                    // Closes the response on both the success and the error path, releasing its
                    // connection.
                    response.close();
                }
                // Reached only after a successful parse, because the catch returns. That is why
                // result is definitely assigned here.
                main.post(() -> callback.onResponse(result));
            }
        });
    }
}
