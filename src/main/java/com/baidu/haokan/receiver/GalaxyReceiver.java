/*
 * Broadcast receiver whose onReceive is empty, so it takes no action on any broadcast.
 */
package com.baidu.haokan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 资源星系服务通知广播;
 */
public class GalaxyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
