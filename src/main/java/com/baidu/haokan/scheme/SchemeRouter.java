package com.baidu.haokan.scheme;

import com.baidu.haokan.scheme.dispatch.DispatchListener;
import com.baidu.haokan.scheme.dispatch.SchemeDispatcher;
import com.baidu.haokan.scheme.util.SchemeLog;
import com.baidu.searchbox.config.AppConfig;

/**
 * Entry to the app's scheme routing: init readies the dispatcher (its table of @Schemer handlers)
 * once, with debug logs as the build says, and listeners can be registered to hear every dispatch.
 */
public class SchemeRouter {
    private static volatile boolean inited;

    public static void init() {
        if (inited) {
            return;
        }
        synchronized (SchemeRouter.class) {
            if (!inited) {
                SchemeLog.DEBUG = AppConfig.isDebug();
                SchemeDispatcher.getInstance();
                inited = true;
            }
        }
    }

    public static void setDebugAndRegister(boolean isDebug, DispatchListener listener) {
        SchemeLog.DEBUG = isDebug;
        registerHandler(listener);
    }

    public static void registerHandler(DispatchListener listener) {
        SchemeDispatcher.getInstance().addListener(listener);
    }
}
