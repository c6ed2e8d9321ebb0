/*
 * Deprecated callback base that stores a raw response Class, returned by getT, and leaves success
 * and error handling to subclasses.
 */
package com.lorvidor.elvetor.pip.core;

/**
 * 回调基类
 */
@Deprecated
public abstract class RspCall<T> {

    private Class responseType;

    public RspCall(Class responseType) {
        this.responseType = responseType;
    }

    public Class getT() {
        return responseType;
    }

    /**
     * 收到响应
     *
     * @param rsp 响应参数
     */
    public abstract void onReturn(T rsp);

    /**
     * 错误处理
     */
    public abstract void onError(Throwable throwable);

}
