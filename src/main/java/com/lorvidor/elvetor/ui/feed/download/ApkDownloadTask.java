package com.lorvidor.elvetor.ui.feed.download;

import android.view.MotionEvent;

public class ApkDownloadTask {
    private static ApkDownloadTask sInstance;

    public static synchronized ApkDownloadTask getInstance() {
        if (sInstance == null) {
            sInstance = new ApkDownloadTask();
        }
        return sInstance;
    }

    public Object getPointInfo(MotionEvent arg0) {
        return null;
    }
}
