package com.lorvidor.elvetor.commonlib;

public class JsonHelper {
    public static String toJson(Object arg0) {
        return null;
    }
}
