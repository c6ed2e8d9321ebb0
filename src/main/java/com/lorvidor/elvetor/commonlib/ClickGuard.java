/*
 * Singleton front for the shared tap guard and for showing and hiding the keyboard of one field;
 * both keyboard calls do nothing when the field or the manager is null.
 */
package com.lorvidor.elvetor.commonlib;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

public class ClickGuard {
    private static final ClickGuard INSTANCE = new ClickGuard();

    /** A tap within half a second of the last one (ClickUtil's guard). */
    public static boolean isFastClick() {
        return ClickUtil.isFastClick();
    }

    public static ClickGuard get() {
        return INSTANCE;
    }

    public static boolean getVideoInfo(VideoData arg0) {
        return false;
    }

    public void hideSoftInput(EditText input, String reason, InputMethodManager inputMethodManager) {
        if (input != null && inputMethodManager != null) {
            // The field's window token picks the window, and flag 0 hides the keyboard however it
            // was shown.
            inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }

    public void showSoftInput(EditText input, InputMethodManager inputMethodManager) {
        if (input != null && inputMethodManager != null) {
            // Focus comes first because the input method shows only for the focused view.
            input.requestFocus();
            inputMethodManager.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
