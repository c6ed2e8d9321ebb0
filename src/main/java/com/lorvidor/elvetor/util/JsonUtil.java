/*
 * Converts objects to and from JSON text through one Gson, and can also start a stream with a
 * map's JSON text.
 */
package com.lorvidor.elvetor.util;

import com.google.gson.Gson;

import io.reactivex.Observable;

import java.util.Map;
import java.util.concurrent.Callable;

/**
 * JSON helpers over one shared Gson.
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    /** Emits the map as a JSON string when subscribed. */
    public static Observable<String> toJsonObservable(final Map<String, Object> params) {
        // fromCallable defers the conversion until subscription, so the map is read as it stands
        // at that moment, and a Gson error reaches onError instead of the caller.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                return GSON.toJson(params);
            }
        });
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
