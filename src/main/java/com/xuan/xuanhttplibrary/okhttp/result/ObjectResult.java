package com.xuan.xuanhttplibrary.okhttp.result;

/** An answer whose data is one object. */
public class ObjectResult<T> extends Result {
    private T data;

    public T getData() { return data; }
}
