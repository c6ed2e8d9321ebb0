package com.lorvidor.elvetor.util;

import io.reactivex.Observable;

import java.util.Map;

/**
 * Request parameters as the JSON body of a call, handed on in a stream.
 */
public class JsonParamHelper {
    public static Observable<String> toJsonObservable(Map<String, Object> params) {
        return JsonUtils.toJsonObservable(params);
    }
}
