package com.xuan.xuanhttplibrary.okhttp.callback;

import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;

/** Callback for an answer whose data is a list of T. */
public abstract class ListCallback<T> extends AbstractCallback<T, ArrayResult<T>> {
    public ListCallback(Class<T> clazz) {
        super(clazz, ArrayResult.class);
    }
}
