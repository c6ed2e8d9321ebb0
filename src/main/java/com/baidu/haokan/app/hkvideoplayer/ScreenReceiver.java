/*
 * Pauses the small-window video when the screen turns off and resumes it when the user unlocks the
 * device. It is registered and unregistered through SmallWindowManager's screen-receiver methods.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.baidu.haokan.framework.receiver.BaseBroadcastReceiver;

public final class ScreenReceiver extends BaseBroadcastReceiver {

    @Override
    public IntentFilter getIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF); //screen off action
        intentFilter.addAction(Intent.ACTION_USER_PRESENT); //unlock action
        return intentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        HkVideoView view = SmallWindowManager.getHkVideoView();
        // Broadcasts that arrive after the small-window view is gone, or before it exists, are
        // ignored.
        if (view != null) {
            if (intent.getAction() == Intent.ACTION_SCREEN_OFF) {
                view.pauseVideo();
            } else if (intent.getAction() == Intent.ACTION_USER_PRESENT) {
                view.resumeVideo();
            }
        }
    }
}
