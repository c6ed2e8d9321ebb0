/*
 * Receives Huawei push callbacks and passes the device token to the application. A non-empty token
 * is saved under the "emui" label, and a null or empty one clears the stored token. The other
 * overridden callbacks only defer to the base receiver.
 */
package com.lorvidor.elvetor.push.huawei;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.support.api.push.PushReceiver;
import com.lorvidor.elvetor.MainApplication;

public class HuaweiReceiver extends PushReceiver {

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        Log.i("k9527", "huawei token = " + token);
        // The cast assumes the application object is a MainApplication; any other class throws
        // ClassCastException here.
        MainApplication application = (MainApplication) context.getApplicationContext();
        // TextUtils.isEmpty treats both null and "" as empty, so either one clears the token
        // instead of saving it.
        if (TextUtils.isEmpty(token)) {
            application.clearPushToken();
        } else {
            application.saveToken(token, "emui");
        }
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return super.onPushMsg(context, msg, bundle);
    }

    @Override
    public void onPushMsg(Context context, byte[] msg, String token) {
        super.onPushMsg(context, msg, token);
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        super.onPushState(context, pushState);
    }

    @Override
    public void onToken(Context context, String token) {
        super.onToken(context, token);
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        super.onEvent(context, event, extras);
    }

}
