package com.zalretor.charge.network.entity;

/** One payment record of PayResp, whose payload is of type T. */
public class Record<T> {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
