package com.lorvidor.elvetor.commonlib;

import java.util.Map;

public class JsonUtils {
    public static String toJson(Object arg0) {
        return null; // GEN
    }

    public static Object toJsonObservable(Map<String,Object> arg0) {
        return null; // GEN
    }
}
