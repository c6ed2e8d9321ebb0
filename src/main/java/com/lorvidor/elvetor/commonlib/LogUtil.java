package com.lorvidor.elvetor.commonlib;

public class LogUtil {
    public static void log(String arg0, String arg1) {
    }
}
