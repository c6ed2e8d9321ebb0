/*
 * Forwards each Umeng message body, the raw JSON string in the "body" extra, unchanged to
 * UmengNotificationService under the "UmengMsg" extra, where it becomes a notification.
 */
package com.lorvidor.elvetor.pushService;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.UmengMessageService;

public class PushIntentService extends UmengMessageService {
    @Override
    public void onMessage(Context context, Intent intent) {
        String message = intent.getStringExtra("body");
        Intent notification = new Intent(context, UmengNotificationService.class);
        notification.putExtra("UmengMsg", message);
        context.startService(notification);
    }
}
