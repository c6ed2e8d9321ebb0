package com.baidu.rm.utils;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The context that the activities run on: a wrapper around the base context.
 */
public class ContextUtils {

    public static Context wrapContext(Context base) {
        return base == null ? null : new ContextWrapper(base);
    }
}
