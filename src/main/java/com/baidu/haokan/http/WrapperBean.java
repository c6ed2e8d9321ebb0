/*
 * Generic response envelope holding a numeric status, a message and a typed payload in public
 * fields, with getters and a toString that prints all three.
 */
package com.baidu.haokan.http;

public class WrapperBean<T> {
    public int status;
    public String msg;
    public T data;

    public WrapperBean() {
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "WrapperBean {status=" + status + ", msg='" + msg + '\'' + ", data=" + data + '}';
    }
}
