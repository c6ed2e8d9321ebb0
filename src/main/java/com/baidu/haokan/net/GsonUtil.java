/*
 * Reads and writes JSON through one static Gson instance. Both fromJson forms turn a
 * JsonParseException into null, so a caller cannot tell text that fails to parse from text that
 * decodes to null.
 */
package com.baidu.haokan.net;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * One shared Gson. fromJson gives null for text that does not parse.
 */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * The Type form is for generic targets such as a List of beans, which a Class cannot name.
     */
    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }
}
