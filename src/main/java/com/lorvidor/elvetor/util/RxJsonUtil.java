package com.lorvidor.elvetor.util;

import java.util.HashMap;

public class RxJsonUtil {
    public static Object toJsonObservable(HashMap<String,Object> arg0) {
        return null; // GEN
    }
}
