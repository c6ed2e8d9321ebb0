package com.zalretor.emoji.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Opens and closes the soft keyboard for an input field.
 */
public class KeyboardUtils {

    /**
     * Focuses the field and shows the keyboard; the function panel, if given, is hidden first so
     * the two never show at once.
     */
    public static void openSoftKeyboard(EditText editText, View funcPanel) {
        if (editText == null) {
            return;
        }
        if (funcPanel != null) {
            funcPanel.setVisibility(View.GONE);
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(editText, 0);
        }
    }

    public static void closeSoftKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && manager.isActive()) {
            manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        editText.clearFocus();
    }
}
