package com.lorvidor.elvetor.jsbridge;

import android.app.Activity;

/** The screen's object on its page's bridge; the code calls none of its methods by name. */
public class JsBridgeHandler {
    private final Activity activity;

    public JsBridgeHandler(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
