package com.lorvidor.elvetor.commonlib;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class CommonUtils {
    private static final CommonUtils instance = new CommonUtils();
    private static long lastClick;

    public static CommonUtils getInstance() {
        return instance;
    }

    /**
     * A search box: while it has focus its hint is cleared and the keyboard shows; when it loses
     * focus the hint comes back and the keyboard goes.
     */
    public void handleFocusChange(EditText editText, String hint, InputMethodManager imm) {
        if (editText.hasFocus()) {
            editText.setHint("");
            if (imm != null) {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        } else {
            editText.setHint(hint);
            if (imm != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
    }

    /** True for a click that comes within half a second of the one before it. */
    public static synchronized boolean isFastClick() {
        long now = android.os.SystemClock.elapsedRealtime();
        boolean fast = now - lastClick < 500;
        lastClick = now;
        return fast;
    }
}
