package com.lorvidor.elvetor.commonlib;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

public class ClickGuard {
    private static boolean fastClick;

    public static boolean isFastClick() {
        return fastClick;
    }

    public static ClickGuard get() {
        return null;
    }

    public static boolean getVideoInfo(VideoData arg0) {
        return false;
    }

    public void hideSoftInput(EditText arg0, String arg1, InputMethodManager arg2) {
    }

    public void showSoftInput(EditText arg0, InputMethodManager arg1) {
    }
}
