/*
 * Shows short toasts on the app's context and passes log lines to SquareLog, which adds its tag
 * prefix.
 */
package com.zalretor.square.util;

import android.util.Log;
import android.widget.Toast;

import com.zalretor.android.lib.AppManger;

/**
 * The square's toasts, and its debug log lines.
 */
public class ToastUtils {

    public static void show(String text) {
        // Null text or a missing app context means no toast and no error.
        if (text != null && AppManger.getInstance().getApp() != null) {
            Toast.makeText(AppManger.getInstance().getApp(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void log(String tag, String message) {
        SquareLog.d(tag, message);
    }
}
