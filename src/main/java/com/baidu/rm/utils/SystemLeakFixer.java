/*
 * Two reflective workarounds on platform internals. Each catches any Throwable, prints it and
 * returns, so missing classes or fields on other runtimes cause nothing beyond the log.
 */
package com.baidu.rm.utils;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 系统 Bug 修复工具类
 */
public class SystemLeakFixer {

    /**
     *  停止 FinalizerWatchdogDaemon
     */
    public static void stopFinalizerWatchdog() {
        // Loads the runtime's finalizer watchdog daemon class, takes the stop method declared on
        // its superclass, and invokes it on the daemon's static INSTANCE.
        try {
            final Class<?> clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            final Method method = clazz.getSuperclass().getDeclaredMethod("stop");
            method.setAccessible(true);
            final Field field = clazz.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            method.invoke(field.get(null));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 华为设备上清除 GestureBoostManager 持有的 Context
     *
     * @param out 要释放的 Context
     */
    public static void clearGestureBoostContext(final Context out) {
        // Runs only when Build.MANUFACTURER equals the checked string exactly, case included. It
        // then reads a static manager singleton and sets its mContext to null only if that is the
        // very instance passed in, compared by identity.
        if (!"HUAWEI".equals(Build.MANUFACTURER)) {
            return;
        }
        try {
            final Class<?> clazz = Class.forName("android.gestureboost.GestureBoostManager");
            final Field field1 = clazz.getDeclaredField("sGestureBoostManager");
            field1.setAccessible(true);
            final Object object = field1.get(clazz);
            final Field field2 = clazz.getDeclaredField("mContext");
            field2.setAccessible(true);
            if (field2.get(object) == out) {
                field2.set(object, null);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
