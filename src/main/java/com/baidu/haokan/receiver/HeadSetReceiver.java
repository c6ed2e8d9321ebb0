/*
 * Keeps the video player's mute state in step with headsets. When a wired headset is plugged in or
 * a Bluetooth headset connects, it records whether the player was muted and then unmutes it. On
 * disconnect it restores the recorded state. Both kinds of broadcast call the same two handlers,
 * so they share isPlayerMute.
 */
package com.baidu.haokan.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;

/**
 * 监听耳机插入拔出通知广播;
 */
public class HeadSetReceiver extends BroadcastReceiver {

    /**
     * 耳机插入时静音状态
     */
    public boolean isPlayerMute = HkVideoManager.getInstance().isPlayerMute();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            // The state is read from the default adapter for the headset profile, not from the
            // intent. Connecting and disconnecting states change nothing.
            int state = BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothHeadset.HEADSET);
            if (BluetoothProfile.STATE_CONNECTED == state) {
                headsetConnection();
            } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
                headsetDisconnect();
            }
            return;
        }
        if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
            if (intent.hasExtra("state")) {
                // In the plug broadcast, 1 means plugged in and 0 means unplugged. Other values
                // are ignored.
                int state = intent.getIntExtra("state", 0);
                if (state == 1) {
                    headsetConnection();
                } else if (state == 0) {
                    headsetDisconnect();
                }
            }
            return;
        }
    }

    /**
     * 耳机插入
     */
    private void headsetConnection() {
        // The mute state is saved before unmuting, so a later disconnect can put it back.
        isPlayerMute = HkVideoManager.getInstance().isPlayerMute();
        if (isPlayerMute) {
            HkVideoManager.getInstance().applyMute(false);
        }
    }

    /**
     * 耳机断开
     */
    private void headsetDisconnect() {
        // If no connect was seen since this receiver was created, the value captured at
        // construction is applied.
        HkVideoManager.getInstance().applyMute(isPlayerMute);
    }

}
