package com.lorvidor.elvetor.jsbridge.callback;

public interface JsonCallback<T> {
}
