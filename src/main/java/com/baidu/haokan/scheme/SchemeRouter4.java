package com.baidu.haokan.scheme;

import com.baidu.haokan.scheme.dispatch.DispatchListener;
import com.baidu.haokan.scheme.dispatch.SchemeDispatcher;
import com.baidu.haokan.scheme.util.SchemeLog;

public class SchemeRouter4 {

    public static void setDebugAndRegister(boolean isDebug, DispatchListener listener) {
        SchemeLog.DEBUG = isDebug;
        registerHandler(listener);
    }
    public static void registerHandler(DispatchListener listener) {
        SchemeDispatcher.getInstance().addListener(listener);
    }
}
