/*
 * Static helpers that either hide the soft keyboard for a view's window or focus an EditText and
 * show the keyboard for it. Both do nothing when the view or its context is null.
 */
package com.baidu.haokan.app.feature.comment.base.keyboard;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 键盘显示，隐藏工具
 */

public class KeyboardUtils {
    public static void hideKeyboard(View v) {
        if (v != null && v.getContext() != null) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Flag 0 sets no restriction on the hide, so the keyboard closes however it was
                // opened.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    public static void showKeyboard(final EditText text) {
        if (text != null && text.getContext() != null) {
            // The focus request and show run 100 ms later on the view's queue, so this call
            // returns at once and the keyboard appears after that delay.
            text.postDelayed(new Runnable() {
                @Override
                public void run() {
                    text.requestFocus();
                    InputMethodManager imm = (InputMethodManager) text.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(text, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            }, 100);
        }
    }
}
