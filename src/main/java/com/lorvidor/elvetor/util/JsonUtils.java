package com.lorvidor.elvetor.util;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.Map;

import io.reactivex.Observable;

/**
 * Gson conversions, and the same conversion started as an Observable (the request chains begin
 * with the JSON text of their parameters).
 */
public final class JsonUtils {
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static Observable<String> toJsonObservable(Map<String, ?> params) {
        return Observable.fromCallable(() -> GSON.toJson(params));
    }

    public static Observable<String> toObservable(JSONObject params) {
        return Observable.fromCallable(params::toString);
    }
}
