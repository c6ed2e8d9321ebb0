package com.lorvidor.elvetor.arouter;

import android.content.Context;

public class Router {
    public static Object navigate(String arg0) {
        return null; // GEN
    }

    public static Object get(String arg0) {
        return null; // GEN
    }

    public static Context navigation(String arg0) {
        return null; // GEN
    }

    public static Object getService(String arg0) {
        return null; // GEN
    }

    public static void reset() {
        // GEN
    }
}
