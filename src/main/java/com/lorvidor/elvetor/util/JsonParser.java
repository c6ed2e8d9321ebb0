package com.lorvidor.elvetor.util;

import com.google.gson.Gson;

public class JsonParser {
    /** The object of the given type that the JSON text describes (null for empty text). */
    public static <T> T fromJson(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }
}
