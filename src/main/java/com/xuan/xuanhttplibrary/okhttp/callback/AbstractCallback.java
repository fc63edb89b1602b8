package com.xuan.xuanhttplibrary.okhttp.callback;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import okhttp3.Call;

/** Parses an HttpUtils answer into the result type of the callback; HttpUtils calls it on the main thread. */
public abstract class AbstractCallback<T, R> {
    protected final Class<T> clazz;
    private final Class<?> resultClass;

    AbstractCallback(Class<T> clazz, Class<?> resultClass) {
        this.clazz = clazz;
        this.resultClass = resultClass;
    }

    public abstract void onResponse(R result);

    public abstract void onError(Call call, Exception e);

    /** Parses the body; data is dropped for Void callbacks. */
    public R parse(String body) {
        JsonObject o = JsonParser.parseString(body).getAsJsonObject();
        Type type;
        if (clazz == Void.class) {
            o.remove("data");
            type = resultClass;
        } else {
            type = TypeToken.getParameterized(resultClass, clazz).getType();
        }
        return new Gson().fromJson(o, type);
    }
}
