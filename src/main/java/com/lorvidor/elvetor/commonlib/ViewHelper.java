package com.lorvidor.elvetor.commonlib;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class ViewHelper {
    private static ViewHelper sInstance;
    private static boolean fastClick;

    public static synchronized ViewHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ViewHelper();
        }
        return sInstance;
    }

    public static boolean isFastClick() {
        return fastClick;
    }

    public void updateInputState(EditText arg0, String arg1, InputMethodManager arg2) {
    }
}
