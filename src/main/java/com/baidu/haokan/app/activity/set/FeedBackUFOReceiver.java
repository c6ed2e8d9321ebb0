/*
 * Handles broadcasts whose extras carry event_type 103 by passing the bd_scheme string to
 * SchemeBuilder for navigation. A null context, intent or extras bundle, or any other event type,
 * is ignored.
 */
package com.baidu.haokan.app.activity.set;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public class FeedBackUFOReceiver extends BroadcastReceiver {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public FeedBackUFOReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Interceptable interceptable = $ic;
        if ((interceptable != null && interceptable.invokeLL(1048576, this, context, intent) != null) || context == null || intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        // getInt defaults to -1, so a broadcast without event_type never matches 103.
        if (extras.getInt("event_type", -1) == 103) {
            String string = extras.getString("bd_scheme");
            new SchemeBuilder(string).handle(context);
        }
    }
}
