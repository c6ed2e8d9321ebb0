/*
 * Logs debug and error messages through android.util.Log only when Config2.DEBUG is true, using
 * the tag "awareness" unless one is given.
 */
package com.baidu.awareness.impl;

import android.util.Log;

public class AwarenessLog {

    public static void d(String s) {
        d("awareness", s);
    }

    public static void e(String s) {
        e("awareness", s);
    }

    public static void d(String tag, String msg) {
        if (Config2.DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (Config2.DEBUG) {
            Log.e(tag, msg);
        }
    }


}
