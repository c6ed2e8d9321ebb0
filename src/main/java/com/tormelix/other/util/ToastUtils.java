/*
 * Shows a short toast through the application context, and skips a null context or null or empty
 * text.
 */
package com.tormelix.other.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/** Short toasts of the UGC editor. */
public class ToastUtils {

    public static void showShort(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
