package com.lorvidor.elvetor.arouter;

public class RouterHelper {
    public static Object getService(String arg0) {
        return null;
    }
}
