package com.lorvidor.elvetor.jsbridge.util;

import android.content.Intent;

public class ActivityResultDispatcher {
    private static ActivityResultDispatcher sInstance;

    public static synchronized ActivityResultDispatcher getInstance() {
        if (sInstance == null) {
            sInstance = new ActivityResultDispatcher();
        }
        return sInstance;
    }

    public void dispatch(int arg0, int arg1, Intent arg2) {
    }

    public void onActivityResult(int arg0, int arg1, Intent arg2) {
    }
}
