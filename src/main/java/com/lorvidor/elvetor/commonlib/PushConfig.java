package com.lorvidor.elvetor.commonlib;

public class PushConfig {
    public static final int WX_ID = 0; // GEN

    public static final int WX_SECRET = 0; // GEN

    public static final int QUICK_LOGIN_ID = 0; // GEN

    public static final int UMENG_SECRET = 0; // GEN

    public static final int UMENG_KEY = 0; // GEN

    public static Object pushContext; // GEN

    public static Object defaultId; // GEN

    public static Object defaultKey; // GEN

    public static String get(String arg0, int arg1) {
        return null; // GEN
    }

    public static Object getValue(String arg0, Object arg1) {
        return null; // GEN
    }
}
