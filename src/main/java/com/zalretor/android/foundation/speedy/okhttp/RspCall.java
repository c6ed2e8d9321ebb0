/*
 * Callback pair for a typed response, carrying a Class that callers can read back through getT.
 */
package com.zalretor.android.foundation.speedy.okhttp;

public abstract class RspCall<T> {

    private Class t;

    public RspCall(Class t) {
        this.t = t;
    }

    public abstract void onReturn(T rsp);

    public abstract void onError(Throwable t);

    public Class getT() {
        return t;
    }
}
