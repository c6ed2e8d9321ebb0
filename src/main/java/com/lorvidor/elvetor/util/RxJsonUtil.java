package com.lorvidor.elvetor.util;

import io.reactivex.Observable;

import java.util.Map;

/**
 * Request bodies as JSON, handed on in a stream.
 */
public class RxJsonUtil {

    public static Observable<String> toJsonObservable(Map<String, Object> params) {
        return JsonUtil.toJsonObservable(params);
    }
}
