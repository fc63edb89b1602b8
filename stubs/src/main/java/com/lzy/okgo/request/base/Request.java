// Stand-in for OkGo 3.x com.lzy.okgo.request.base.Request: tag, headers and params of one call, sent
// with OkHttp; results are delivered on the Android main thread unless the call was cancelled
// (OkGo.cancelTag). Null header or param values are dropped.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    private final Headers.Builder headers = new Headers.Builder();
    private Object tag;

    protected Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(String key, String value) {
        if (key != null && value != null) headers.set(key, value);
        return (R) this;
    }

    public R params(String key, String value) {
        if (key != null && value != null) params.put(key, value);
        return (R) this;
    }

    public R params(Map<String, String> map) {
        if (map != null) for (Map.Entry<String, String> e : map.entrySet()) params(e.getKey(), e.getValue());
        return (R) this;
    }

    /** The OkHttp request for {@link #url} with the params placed as the method needs. */
    protected abstract okhttp3.Request.Builder build();

    public void execute(final Callback<T> callback) {
        // onStart runs on the caller's thread here, where OkGo posts it to the main thread.
        callback.onStart(this);
        okhttp3.Request request;
        try {
            request = build().headers(headers.build()).tag(tag).build();
        } catch (Throwable t) {
            deliver(null, callback, new Response<T>(null, t));
            return;
        }
        // Unlike OkGo, this sends no global common headers or params, has no cache modes and never
        // retries a failed call.
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, callback, new Response<T>(null, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                Response<T> result;
                try {
                    if (raw.code() == 404 || raw.code() >= 500) throw new IOException("HTTP " + raw.code() + " " + raw.message());
                    result = new Response<>(callback.convertResponse(raw), null);
                } catch (Throwable t) {
                    result = new Response<>(null, t);
                } finally {
                    raw.close();
                }
                deliver(call, callback, result);
            }
        });
    }

    private void deliver(final Call call, final Callback<T> callback, final Response<T> result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (call != null && call.isCanceled()) return;
                if (result.isSuccessful()) callback.onSuccess(result);
                else callback.onError(result);
                callback.onFinish();
            }
        });
    }
}
