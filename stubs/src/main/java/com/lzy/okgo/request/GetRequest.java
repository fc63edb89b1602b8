// Stand-in for OkGo 3.x com.lzy.okgo.request.GetRequest: params go in the query string.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder build() {
        HttpUrl.Builder b = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, List<String>> e : params.entrySet())
            for (String v : e.getValue()) b.addQueryParameter(e.getKey(), v);
        return new okhttp3.Request.Builder().url(b.build()).get();
    }
}
