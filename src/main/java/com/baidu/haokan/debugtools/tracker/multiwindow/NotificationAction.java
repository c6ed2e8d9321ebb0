package com.baidu.haokan.debugtools.tracker.multiwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver for notification (clicked), it is used to restore
 * window when user clicked notification item.
 */
public class NotificationAction extends BroadcastReceiver {

    public FloatingWindowManager mWindow;

    /**
     * Constructor.
     *
     * @param floatingWindow Window Instance (nonnull).
     */
    public NotificationAction(FloatingWindowManager floatingWindow) {
        mWindow = floatingWindow;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the "notification_click" action is handled; other intents are ignored.
        if ("notification_click".equals(intent.getAction())) {
            // Without a "window_id" extra, -1 is looked up like any other id. showLayoutById
            // ignores ids that have no layout.
            int windowId = intent.getIntExtra("window_id", -1);
            mWindow.showLayoutById(windowId);
        }
    }
}
