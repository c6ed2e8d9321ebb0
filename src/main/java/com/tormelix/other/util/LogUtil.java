package com.tormelix.other.util;

public class LogUtil {
    public static void debug(String arg0) {
    }
}
