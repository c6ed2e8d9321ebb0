package com.lorvidor.elvetor.commonlib;

import com.google.gson.Gson;

/**
 * Writes an object as JSON text (Gson).
 */
public class JsonHelper {
    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }
}
