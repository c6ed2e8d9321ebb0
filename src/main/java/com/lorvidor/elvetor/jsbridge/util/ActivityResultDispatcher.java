/*
 * Keeps one lazily created instance behind a synchronized getInstance; dispatch and
 * onActivityResult both take a request code, a result code and an Intent, and return without
 * acting on them.
 */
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

    public void dispatch(int requestCode, int resultCode, Intent data) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
