package com.lorvidor.elvetor.uhrn.util;

import com.facebook.react.bridge.Promise;

public class ResultCollector {
    private Promise promise;

    public void setPromise(Promise promise) {
        this.promise = promise;
    }

    public void reject(String arg0, String arg1) {
    }

    public void resolve(String arg0) {
    }
}
