/*
 * A single process-wide Handler bound to the main Looper, so posted work runs on the UI thread.
 */
package com.baidu.minivideo.handler;

import android.os.Handler;
import android.os.Looper;

public class MainHandler extends Handler {
    public static final MainHandler INSTANCE = new MainHandler();

    private MainHandler() {
        super(Looper.getMainLooper());
    }

    public static final MainHandler getInstance() {
        return INSTANCE;
    }
}
