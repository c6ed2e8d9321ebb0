package com.lorvidor.elvetor.uikit.app;

import android.content.Context;

public class ApkDownloadTask {
    public void onCreate(Context arg0) {
        // GEN
    }

    public void onResume(Context arg0) {
        // GEN
    }

    public void onPause(Context arg0) {
        // GEN
    }

    public void onStop(Context arg0) {
        // GEN
    }

    public void onDestroy(Context arg0) {
        // GEN
    }
}
