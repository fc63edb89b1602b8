package com.xuan.xuanhttplibrary.okhttp.callback;

import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

/** Callback for an answer whose data is one T. */
public abstract class BaseCallback<T> extends AbstractCallback<T, ObjectResult<T>> {
    public BaseCallback(Class<T> clazz) {
        super(clazz, ObjectResult.class);
    }
}
