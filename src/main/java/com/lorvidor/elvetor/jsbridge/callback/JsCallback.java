/*
 * Receives one reply string for the page from an action or presenter.
 */
package com.lorvidor.elvetor.jsbridge.callback;

public interface JsCallback<T> {
    void onResult(String script);
}
