package com.lorvidor.elvetor.uhrn.util;

import com.facebook.react.bridge.Promise;

public class ResultCollector {
    private Promise promise;

    public void setPromise(Promise promise) {
        this.promise = promise;
    }

    /** Answers the script's waiting call with an error, once. */
    public void reject(String code, String message) {
        if (promise != null) {
            promise.reject(code, message);
            promise = null;
        }
    }

    /** Answers the script's waiting call with the result, once. */
    public void resolve(String result) {
        if (promise != null) {
            promise.resolve(result);
            promise = null;
        }
    }
}
