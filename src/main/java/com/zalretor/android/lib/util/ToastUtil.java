/*
 * Shows a long toast through the application context, which is not tied to an activity's
 * lifecycle; a null context does nothing, and any exception is printed and swallowed.
 */
package com.zalretor.android.lib.util;

import android.content.Context;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class ToastUtil {


  public static void showNormalToast(Context context, String text) {

    try {
      if (context != null) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG).show();
      }
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    }
  }
}
