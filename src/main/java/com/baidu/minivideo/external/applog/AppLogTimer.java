/*
 * Times intervals keyed by any token object: start records a token's first start time and ignores
 * repeated starts, and stop removes it and returns the elapsed milliseconds, or -1 if the token
 * was never started.
 */
package com.baidu.minivideo.external.applog;

import android.util.ArrayMap;

public class AppLogTimer {
    public static ArrayMap<Object, Long> startTimes = new ArrayMap<>();

    public static void start(Object token) {
        if (!startTimes.containsKey(token)) {
            startTimes.put(token, System.currentTimeMillis());
        }
    }

    public static long stop(Object token) {
        Long start = startTimes.remove(token);
        return (start == null) ? -1 : (System.currentTimeMillis() - start);
    }
}
