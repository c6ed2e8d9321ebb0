/*
 * Asks the input method manager to hide the soft keyboard for a view's window, reporting whether
 * it did.
 */
package com.baidu.fc.devkit;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputMethodUtils {

    /**
     * Hides the soft keyboard that the view's window holds.
     */
    public static boolean hideInputMethod(Context context, View view) {
        if (context == null || view == null) {
            return false;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // False when the service is missing or nothing was hidden.
        return imm != null && imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
