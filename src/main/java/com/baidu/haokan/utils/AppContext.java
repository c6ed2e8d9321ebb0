/*
 * Forwards set and get of the application Context to the library AppContext, so both share one
 * stored value.
 */
package com.baidu.haokan.utils;

import android.content.Context;

/**
 * 获取当前应用的Context
 */
@Deprecated
public class AppContext {

    public static void set(Context context) {
        com.baidu.rm.utils.AppContext.set(context);
    }

    public static Context get() {
        return com.baidu.rm.utils.AppContext.get();
    }

}
