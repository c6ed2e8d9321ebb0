package com.baidu.haokan.newhaokan.bbq.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.haokan.player.manager.MultiPlayerManager;

/**
 * Hears headset changes (wired plug, Bluetooth headset connection, voice command key): the audio
 * route changes with them, so the players' mute state is read again from the music stream volume.
 */
public class BbqHeadSetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MultiPlayerManager.getInstance().volumeObserver.run();
    }
}
