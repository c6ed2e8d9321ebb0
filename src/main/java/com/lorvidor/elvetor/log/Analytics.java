package com.lorvidor.elvetor.log;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

public class Analytics {
    private static Analytics sInstance;

    public static synchronized Analytics getInstance() {
        if (sInstance == null) {
            sInstance = new Analytics();
        }
        return sInstance;
    }

    public static Analytics get() {
        return null;
    }

    public void log(Context arg0, String arg1, String arg2, Map<String,Object> arg3) {
    }

    public void log(Context arg0, String arg1, String arg2) {
    }

    public void log(String arg0, String arg1, Map<String,Object> arg2) {
    }

    public void logEvent(Context arg0, String arg1, String arg2, Map<String,Object> arg3) {
    }

    public void logEvent(Context arg0, String arg1, String arg2) {
    }

    public void logEvent(String arg0, String arg1, Map<String,Object> arg2) {
    }

    public void logEvent(Context arg0, String arg1, Object arg2, Map<String,Object> arg3) {
    }

    public Object logEvent(Context arg0, String arg1, Object arg2) {
        return null;
    }

    public void logEvent(String arg0, String arg1, HashMap<String,Object> arg2) {
    }
}
