package com.baidu.haokan.external.push;

import android.content.Intent;

/**
 * Receives what the Getui channel delivers: a message's payload (extra "payload") is handled like
 * any pushed message.
 */
public class GetuiIntentService extends BasePushIntentService {
    public static final String EXTRA_PAYLOAD = "payload";

    public GetuiIntentService() {
        super("GetuiIntentService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        HaokanPushMessageReceiver.handlePushMessage(this, intent.getStringExtra(EXTRA_PAYLOAD));
    }
}
